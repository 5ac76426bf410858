/*
 * Adapts a list of T to a RecyclerView that can have extra rows. All header views share one
 * vertical LinearLayout, shown as a single row before the data, and all footer views share another
 * after it. The empty view sits in a FrameLayout that replaces every row while the data is empty.
 * getItemCount and getItemViewType map adapter positions onto these rows. onCreateViewHolder
 * returns the prebuilt containers for the fixed types and inflates item layouts otherwise, and
 * onBindViewHolder passes only data rows to convert. Subclasses vary item layouts by overriding
 * getDefItemViewType and onCreateDefViewHolder.
 */
package com.sh.labor.book.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one layout per item bound in convert; it can show
 * header views above the items, footer views below them, and an empty view while the list is
 * empty.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Type ids of the fixed rows; getItemViewType and isFixedViewType treat any row with one of
     * these types as header, footer or empty view, so item types from getDefItemViewType should
     * not reuse them.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * mContext and mLayoutInflater are only set in onCreateViewHolder; getItemView relies on that
     * call having happened first.
     */
    protected Context mContext;
    private int mLayoutResId;
    private LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList, so the size checks below can call mData
        // directly.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        // Layout 0 means there is no single item layout; subclasses using this constructor supply
        // layouts through onCreateDefViewHolder.
        this(0, data);
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * Replaces the list; null shows an empty list (and the empty view if one is set).
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    protected T getItem(int position) {
        // Out-of-range positions give null rather than throwing, so convert can receive null.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Removes the item at position (an index into the data, not counting headers).
     */
    public void remove(int position) {
        mData.remove(position);
        // Once the list is empty, getItemCount and every position change at once, which single-row
        // notifications cannot describe.
        if (mData.isEmpty()) {
            // The rows give way to the empty view, if any, as a whole.
            notifyDataSetChanged();
            return;
        }
        // Data index plus the header row gives the adapter position. Example: one header row, five
        // items, remove index 2: the list now has 4 items, so position 3 is removed and 2 rows
        // from position 3 rebind with their shifted positions.
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    protected int getHeaderLayoutCount() {
        // All header views live in one LinearLayout, so headers add at most one row; footers work
        // the same way below.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 1 while the empty view shows: one is set and the list has no items.
     */
    private int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        // With data present the empty view stays hidden even when one is set.
        return mData.size() == 0 ? 1 : 0;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The container is built on the first header with that header's context, full width
            // and wrap height, so it lays out as one row.
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, and addView throws if it already has one; detach clears
        // it first.
        detach(header);
        mHeaderLayout.addView(header);
        // The header count may go from 0 to 1, which shifts every position, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    /**
     * Makes header the only header view.
     */
    public void setHeaderView(View header) {
        if (mHeaderLayout != null) {
            // After clearing, addHeaderView reuses this container, or creates it when there was
            // none.
            mHeaderLayout.removeAllViews();
        }
        addHeaderView(header);
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        // With no header row shown there is nothing to refresh.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /**
     * The view shows in place of the list while it has no items.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The empty container fills the parent unless the empty view brings its own width and
            // height, copied just below.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        if (lp != null) {
            mEmptyLayout.getLayoutParams().width = lp.width;
            mEmptyLayout.getLayoutParams().height = lp.height;
        }
        // Only one empty view is kept; a previous one is dropped.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    public int getItemCount() {
        // While the empty view shows it is the only row; headers and footers are hidden too.
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        // Example: a header row, 3 items and a footer row give 5.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        // Example with a header row and n items: position 0 is HEADER_VIEW, positions 1 to n map
        // to data 0 to n-1, and anything after is FOOTER_VIEW.
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return FOOTER_VIEW;
    }

    /**
     * View type of the item at a data position; one type unless a subclass says otherwise.
     */
    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter's own implementation returns 0 for every position.
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is refreshed from the parent on every call and used by getItemView.
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                // The same container view backs each fixed-type holder; createBaseViewHolder
                // detaches it from any earlier parent first.
                return createBaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return createBaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return createBaseViewHolder(mEmptyLayout);
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Inflating with attachToRoot false leaves adding the row to RecyclerView.
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        detach(view);
        // The cast is unchecked, so a K narrower than BaseViewHolder needs this method overridden
        // to create that type.
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (isFixedViewType(viewType)) {
            // Fixed rows hold prebuilt views and have no item to bind.
            return;
        }
        // Both values let BaseViewHolder.getDataPosition follow the row later. Example: bound at
        // adapter position 4 under one header row gives dataPosition 3. After an insert above
        // moves it to 5, getDataPosition returns 3 + 5 - 4 = 4.
        holder.dataPosition = position - getHeaderLayoutCount();
        holder.boundPosition = holder.getAdapterPosition();
        convert(holder, getItem(holder.dataPosition));
    }

    /**
     * Header, footer and empty rows span the whole width of a grid.
     */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, span is read from the view's layout params, so fixed rows are
        // marked full-span as they attach.
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // For a grid, this installs a span lookup that replaces any earlier one on the manager.
        // Rows that isFixedViewType accepts take every column and items take one; a subclass's
        // override, such as section headers, counts too.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
