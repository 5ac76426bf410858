package com.ralrerel.extend.magazine.widget.recylerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Wraps a RecyclerView adapter with header views before its rows and footer views after them, as
 * WrapRecyclerView uses it. The header and footer lists are the caller's own (views added to them
 * later show after the next notify). Each header/footer view has a view type of its own; in a grid
 * they span the whole row. Changes of the wrapped adapter are passed on, shifted by the headers.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of header/footer views count down from here, below any type a row adapter uses.
     */
    private static final int FIXED_VIEW_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final ArrayList<View> mHeaderViews;
    private final ArrayList<View> mFooterViews;
    private final RecyclerView.Adapter mAdapter;
    /**
     * Every header/footer view met so far; the one at index i has view type FIXED_VIEW_TYPE_BASE - i.
     */
    private final ArrayList<View> mFixedViews = new ArrayList<>();

    public HeaderViewRecyclerAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews,
                                     RecyclerView.Adapter adapter) {
        mHeaderViews = headerViews == null ? new ArrayList<View>() : headerViews;
        mFooterViews = footerViews == null ? new ArrayList<View>() : footerViews;
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    private int getRowsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * Removes header v; true when it was there.
     */
    public boolean removeHeader(View v) {
        int index = mHeaderViews.indexOf(v);
        if (index < 0) {
            return false;
        }
        mHeaderViews.remove(index);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Removes footer v; true when it was there.
     */
    public boolean removeFooter(View v) {
        int index = mFooterViews.indexOf(v);
        if (index < 0) {
            return false;
        }
        mFooterViews.remove(index);
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRowsCount() + getFootersCount();
    }

    private View getFixedView(int position) {
        int headers = getHeadersCount();
        if (position < headers) {
            return mHeaderViews.get(position);
        }
        int footer = position - headers - getRowsCount();
        if (footer >= 0) {
            return mFooterViews.get(footer);
        }
        return null;
    }

    private boolean isFixedViewType(int viewType) {
        return viewType <= FIXED_VIEW_TYPE_BASE && viewType > FIXED_VIEW_TYPE_BASE - mFixedViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        View fixed = getFixedView(position);
        if (fixed != null) {
            int index = mFixedViews.indexOf(fixed);
            if (index < 0) {
                mFixedViews.add(fixed);
                index = mFixedViews.size() - 1;
            }
            return FIXED_VIEW_TYPE_BASE - index;
        }
        return mAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public long getItemId(int position) {
        int row = position - getHeadersCount();
        if (row >= 0 && row < getRowsCount()) {
            return mAdapter.getItemId(row);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isFixedViewType(viewType)) {
            View fixed = mFixedViews.get(FIXED_VIEW_TYPE_BASE - viewType);
            // A header/footer view can sit in only one parent at a time.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return new RecyclerView.ViewHolder(fixed) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - getHeadersCount();
        if (row >= 0 && row < getRowsCount()) {
            mAdapter.onBindViewHolder(holder, row);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int row = position - getHeadersCount();
                    if (row >= 0 && row < getRowsCount()) {
                        return rows.getSpanSize(row);
                    }
                    return grid.getSpanCount();
                }
            });
        }
    }
}
