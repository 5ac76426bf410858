/*
 * Runs after the tap delay on the touched item and tries a long press on it, using the adapter's
 * id for that position.
 */
package com.bratevel.view.mupdf;

import android.view.View;

final class CheckForTap extends PendingTapAction implements Runnable {
	final TwoWayView view;

	private CheckForTap(TwoWayView view) {
		super(view, (byte) 0);
		this.view = view;
	}

	CheckForTap(TwoWayView view, byte unused) {
		this(view);
	}

	public final void run() {
		int position = this.view.motionPosition;
		View child = this.view.getChildAt(position - this.view.firstPosition);

		if (child != null) {
			long longId = this.view.adapter.getItemId(this.view.motionPosition);

			boolean handled = false;

			if ((canRun()) && (!this.view.dataChanged)) {
				handled = this.view.performLongPress(child, position, longId);
			}

			// touchMode becomes -1 when the long press was handled, else 2; nothing changes if no
			// child is on screen at that position.
			if (handled) {
				this.view.touchMode = -1;
				this.view.setPressed(false);
				child.setPressed(false);
			} else {
				this.view.touchMode = 2;
			}
		}
	}
}
