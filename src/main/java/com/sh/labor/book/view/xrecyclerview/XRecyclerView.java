/*
 * Wraps a caller's RecyclerView adapter so that a refresh header, added header views and a
 * load-more footer become extra rows around its items. Touch events drive the header: moves at the
 * top resize it through ArrowRefreshHeader.onMove, and lifting the finger asks releaseAction
 * whether to refresh. When scrolling comes to rest, onScrollStateChanged checks whether the last
 * row is visible and calls onLoadMore. The inner DataObserver shifts the wrapped adapter's change
 * notices past the header rows, and WrapSpanSizeLookup makes every fixed row span a full grid
 * line. The flags isLoadingData and isNoMore, shared by the touch, scroll and completion methods,
 * keep load-more from firing again until it is ended.
 */
package com.sh.labor.book.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh, header views and load-more. The adapter given to setAdapter
 * is wrapped: row 0 is the refresh header, then the views added with addHeaderView, then the
 * adapter's items, then the load-more footer. Pulling down at the top and letting go calls
 * LoadingListener.onRefresh (ended by refreshComplete); coming to rest at the last row calls
 * onLoadMore (ended by loadMoreComplete, or setNoMore(true) when there is nothing left).
 * getAdapter returns the adapter that was set, not the wrapper.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types of the fixed rows. onCreateViewHolder checks these first, so a wrapped adapter
     * whose own view type equals one of them, or one of the header types from 10002 up, is given
     * the header or footer view instead of its own.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * Divides each finger move before it reaches the header, so a 90 px drag resizes the header by
     * 30 px.
     */
    private static final float DRAG_RATE = 3;

    /**
     * Parallel lists: the view at index i uses the view type at index i, and removeView removes
     * both at the same index to keep them aligned.
     */
    private final ArrayList<View> mHeaderViews = new ArrayList<View>();
    private final ArrayList<Integer> mHeaderTypes = new ArrayList<Integer>();
    /**
     * Only ever increases, so a type freed by removeView is never handed out again.
     */
    private int mNextHeaderType = HEADER_INIT_INDEX;

    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * -1 means no previous Y is known; onTouchEvent then takes the current event's Y so the first
     * move has no jump.
     */
    private float mLastY = -1;

    /**
     * One observer instance, so setAdapter can unregister exactly what it registered on the
     * previous adapter.
     */
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header and footer views are made once and reused by every WrapAdapter this list creates.
     */
    private void init(Context context) {
        mRefreshHeader = new ArrowRefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turns the load-more row on or off; off hides the footer.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Resets the footer so it does not keep showing a loading or no-more state while
            // disabled.
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (mWrapAdapter != null) {
            // getItemCount and isFooter read loadingMoreEnabled, so the row count changes and the
            // whole list must be rebound.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a view above the items (below the refresh header).
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mHeaderTypes.add(mNextHeaderType++);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A view that was added with addHeaderView leaves the header rows; any other view is removed
     * as a plain child.
     */
    @Override
    public void removeView(View view) {
        // indexOf compares with equals, which for a View is identity, so only the exact instance
        // that was added is found.
        int index = mHeaderViews.indexOf(view);
        if (index >= 0) {
            mHeaderViews.remove(index);
            mHeaderTypes.remove(index);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
            return;
        }
        super.removeView(view);
    }

    /**
     * Ends a refresh: the header folds away, and loading more is possible again.
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // Also clears isLoadingData, so after a refresh load-more can fire again even if it had
        // been stopped by setNoMore(true).
        setNoMore(false);
    }

    /**
     * Ends a load-more.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * true: no more pages; the footer says so and load-more is not called again until the next
     * refresh.
     */
    public void setNoMore(boolean noMore) {
        // Clearing isLoadingData ends any load-more in progress, so calling this alone is enough
        // to end a load.
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * true opens the header and starts a refresh as if the user had pulled.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            // Opens the header to its full content height at once instead of waiting for a drag.
            mRefreshHeader.setVisibleHeight(mRefreshHeader.getContentHeight());
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Detaches the observer from the previous wrapped adapter, or its later changes would
            // still reach the new wrapper.
            mWrapAdapter.getOriginalAdapter().unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        // The wrapper is given to RecyclerView first, then the observer is registered on the
        // caller's adapter, whose notices it shifts into wrapper positions.
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public Adapter getAdapter() {
        if (mWrapAdapter != null) {
            return mWrapAdapter.getOriginalAdapter();
        }
        return null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // A layout manager set after the adapter would lack the span lookup that makes fixed rows
        // full width, so it is installed here too.
        if (mWrapAdapter != null) {
            mWrapAdapter.setUpSpans();
        }
    }

    private boolean isOnTop() {
        // The refresh header view has a parent only while row 0 is laid out in the list, which is
        // taken to mean the list is scrolled to the top.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is visible and not yet refreshing, returning false skips
                    // super.onTouchEvent, so the drag resizes the header instead of scrolling the
                    // list.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            // Every action other than down and move, such as up or cancel, ends the gesture:
            // mLastY is reset and the header decides on release.
            default:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    // onRefresh is called only when releaseAction returns true and a listener is
                    // set.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only once scrolling has stopped, and not while a load is running or
        // when it is disabled.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest of them is the last
            // visible row.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                if (value > lastVisibleItemPosition) {
                    lastVisibleItemPosition = value;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // Here loadingMoreEnabled is true, so the last row is the footer: with one header view and
        // 20 items getItemCount is 23 and the footer at 22 must be visible. Requiring more rows
        // than children keeps a list that fits on one screen from loading, and no load starts
        // while the header is refreshing.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && !isNoMore
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // Set before onLoadMore, so later idle scrolls do nothing until loadMoreComplete or
            // setNoMore clears it.
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    /**
     * Passes the wrapped adapter's change notices on to the wrapper, shifted past the header
     * rows.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                // Positions are shifted by the header rows: with two header views getHeadersCount
                // is 3, so a change at item 0 is a change at row 3.
                mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null) {
                int headers = mWrapAdapter.getHeadersCount();
                // Each moved item is reported as its own single move, shifted past the header
                // rows.
                for (int i = 0; i < itemCount; i++) {
                    mWrapAdapter.notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                }
            }
        }
    }

    /**
     * Adapter that RecyclerView actually sees; each callback either handles a fixed row itself or
     * passes the call to the wrapped adapter with the position reduced by getHeadersCount.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        Adapter getOriginalAdapter() {
            return adapter;
        }

        /**
         * Rows before the first item: the refresh header and the added header views.
         */
        int getHeadersCount() {
            // The 1 is the refresh header, which is always row 0 whether or not pull-to-refresh is
            // enabled.
            return mHeaderViews.size() + 1;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isHeader(int position) {
            // Header views take rows 1 to mHeaderViews.size(), in the order they were added.
            return position >= 1 && position < mHeaderViews.size() + 1;
        }

        boolean isFooter(int position) {
            // Without load-more there is no footer row, so the last row is then an item.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        boolean isFixedPosition(int position) {
            return isRefreshHeader(position) || isHeader(position) || isFooter(position);
        }

        boolean isReservedType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER || mHeaderTypes.contains(viewType);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            } else if (mHeaderTypes.contains(viewType)) {
                // The view type's index in mHeaderTypes finds its view at the same index in
                // mHeaderViews.
                return new SimpleViewHolder(mHeaderViews.get(mHeaderTypes.indexOf(viewType)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows have nothing to bind; their views are set up by this class.
            if (isFixedPosition(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isFixedPosition(position)) {
                return;
            }
            // An empty payload list means a full rebind, so the plain bind of the wrapped adapter
            // is called.
            if (payloads.isEmpty()) {
                adapter.onBindViewHolder(holder, position - getHeadersCount());
            } else {
                adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
            }
        }

        @Override
        public int getItemCount() {
            // Example: two header views, five items and load-more on give 3 + 5 + 1 = 9 rows.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // Row 1 is the first added header, so its type is at index 0.
                return mHeaderTypes.get(position - 1);
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - getHeadersCount();
            // The bound check keeps a position past the items from reaching the wrapped adapter.
            if (!isFixedPosition(position) && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return NO_ID;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            // Installs the span lookup once the wrapper is attached, in case the grid layout
            // manager was set first.
            setUpSpans();
        }

        /**
         * In a grid the header and footer rows take the whole width; the items keep the spans
         * the wrapped adapter gives them.
         */
        void setUpSpans() {
            LayoutManager manager = XRecyclerView.this.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup current = gridManager.getSpanSizeLookup();
                // Wrapping an existing WrapSpanSizeLookup would subtract the header count twice
                // and shift every item's span.
                if (current instanceof WrapSpanSizeLookup) {
                    return;
                }
                gridManager.setSpanSizeLookup(new WrapSpanSizeLookup(gridManager, current));
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            int viewType = holder.getItemViewType();
            // Fixed rows take a whole line in a staggered grid, and the wrapped adapter is not
            // told about views it did not create.
            if (isReservedType(viewType)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (!isReservedType(holder.getItemViewType())) {
                return adapter.onFailedToRecycleView(holder);
            }
            // Fixed rows never report that they can be recycled despite a failure.
            return false;
        }
    }

    private class WrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager gridManager;
        private final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanSizeLookup(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup inner) {
            this.gridManager = gridManager;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (mWrapAdapter == null) {
                // With no adapter every position takes one span.
                return 1;
            }
            if (mWrapAdapter.isFixedPosition(position)) {
                // Fixed rows fill the line: with a span count of 3 the header and footer each take
                // 3.
                return gridManager.getSpanCount();
            }
            // The lookup that was set before is asked with the item's own position, so its spans
            // match the wrapped adapter's numbering.
            return inner != null ? inner.getSpanSize(position - mWrapAdapter.getHeadersCount()) : 1;
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
