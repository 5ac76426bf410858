/*
 * Keeps a TwoWayView in step with its adapter. A change rereads the item count and then either
 * restores the state saved at invalidation or remembers the sync state. An invalidation empties
 * the count and clears selection and sync. Both paths then notify the view and request a layout.
 */
package com.bratevel.view.mupdf;

import android.database.DataSetObserver;
import android.os.Parcelable;

final class AdapterDataObserver extends DataSetObserver {
	final TwoWayView view;
	private Parcelable savedState;

	private AdapterDataObserver(TwoWayView view) {
		this.savedState = null;

		this.view = view;
	}

	AdapterDataObserver(TwoWayView view, byte unused) {
		this(view);
	}

	public final void onChanged() {
		this.view.markDataChanged();
		this.view.oldItemCount = this.view.itemCount;

		this.view.itemCount = this.view.getDataAdapter().getCount();
		// State is restored only with stable ids and when the data goes from empty to non-empty,
		// e.g. 0 items after an invalidation and then 12; otherwise the current position is
		// remembered for resync.
		if ((this.view.hasStableIds) && (this.savedState != null)
				&& (this.view.oldItemCount == 0) && (this.view.itemCount > 0)) {
			this.view.onRestoreInstanceState(this.savedState);
			this.savedState = null;
		} else {
			this.view.rememberSyncState();
		}
		this.view.onDataSetUpdated();
		this.view.requestLayout();
	}

	public final void onInvalidated() {
		this.view.markDataChanged();
		// Saved only with stable ids, so that a later onChanged can restore it.
		if (this.view.hasStableIds)
			this.savedState = this.view.onSaveInstanceState();
		this.view.oldItemCount = this.view.itemCount;
		this.view.itemCount = 0;
		this.view.resetSelectedPosition();
		this.view.resetSelectedRowId();
		this.view.resetNextSelectedPosition();
		this.view.resetNextSelectedRowId();
		this.view.resetNeedSync();
		this.view.onDataSetUpdated();
		this.view.requestLayout();
	}
}
