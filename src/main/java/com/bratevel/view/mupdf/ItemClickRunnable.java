/*
 * Performs a click on a TwoWayView item after a delay. run() does nothing if the view's data has
 * changed, the adapter is missing or empty, the stored position is invalid or past the adapter's
 * count, or isStillValid() fails.
 */
package com.bratevel.view.mupdf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A Runnable that performs a deferred click on the item at the stored position.
 */
final class ItemClickRunnable extends PendingTapAction implements Runnable {
    final TwoWayView view;
    int position;

    private ItemClickRunnable(TwoWayView view) {
        super(view, (byte) 0);
        this.view = view;
    }

    ItemClickRunnable(TwoWayView view, byte unused) {
        this(view);
    }

    @Override
    public final void run() {
        if (view.dataChanged) {
            return;
        }

        final ListAdapter adapter = view.adapter;
        final int position = this.position;
        if ((adapter != null) && (view.itemCount > 0) && (position != AdapterView.INVALID_POSITION)
                && (position < adapter.getCount()) && isStillValid()) {

            // The child index is the position minus the first visible position, so an item that
            // has scrolled off screen gives null and gets no click.
            final View child = view.getChildAt(position - view.firstPosition);
            if (child != null) {
                view.performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }

}
