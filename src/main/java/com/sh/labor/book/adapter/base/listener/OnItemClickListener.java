/*
 * Turns taps on a RecyclerView into item clicks. A GestureDetectorCompat watches touch events
 * without consuming them. On a single tap it finds the child under the finger and checks that the
 * adapter is a BaseQuickAdapter and the holder a BaseViewHolder of a data row. It then reports
 * that row's data position through onSimpleItemClick.
 */
package com.sh.labor.book.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;

/**
 * Item touch listener for a RecyclerView with a BaseQuickAdapter: a tap on an item row calls
 * onSimpleItemClick with the item's data position (headers, footers and the empty view are not
 * items).
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is built on the first event and rebuilt when the listener sees another
        // RecyclerView, because ItemTapListener reads the recyclerView field.
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemTapListener());
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the event to the children and scrolling; the detector only
        // observes it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    private class ItemTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Taps on blank space, or on a list whose adapter is not a BaseQuickAdapter, are
            // ignored.
            if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                return false;
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            // Rows a wrapping list adds (refresh header, load-more footer) are no items.
            if (!(holder instanceof BaseViewHolder)) {
                return false;
            }
            int type = holder.getItemViewType();
            // Only the base class's three fixed types are filtered; other types, such as section
            // header rows, reach onSimpleItemClick.
            if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                    || type == BaseQuickAdapter.EMPTY_VIEW) {
                return false;
            }
            int position = ((BaseViewHolder) holder).getDataPosition();
            // NO_POSITION means the row is no longer backed by a current adapter position, so no
            // item is reported.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION || position < 0) {
                return false;
            }
            onSimpleItemClick(adapter, child, position);
            // Returning true marks the tap as handled by the detector.
            return true;
        }
    }
}
