/*
 * RecyclerView that keeps lists of header and footer views and, once any exist, wraps the caller's
 * adapter in HeaderViewRecyclerAdapter, exposing the wrapper through getAdapter. It also owns a
 * load-more footer, inflated by default and kept last in the footer list, that toggles between a
 * loading and a load-complete child. Setting a LinearLayoutManager installs a scroll listener
 * whose onLoadMore either shows the loading state and forwards to OnLoadMoreListener, or, when
 * load-more is off, shows load-complete or drops the footer if there is no data; loadMoreComplete
 * ends a load.
 */
package com.ralrerel.extend.magazine.widget.recylerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrerel.extend.magazine.R;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {
    private static final String TAG = WrapRecyclerView.class.getSimpleName();
    /**
     * The adapter actually installed: the caller's adapter, or a HeaderViewRecyclerAdapter around
     * it when headers or footers exist.
     */
    private Adapter mAdapter;
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();
    private View mLoadMoreView;
    private View mViewLoadComplete;
    private View mViewLoading;
    private OnLoadMoreListener mLoadMoreListener;
    private EndlessRecyclerOnScrollListener mScrollListener;
    private boolean mLoadMore;
    private boolean mShowLoadMoreCompleteAlways = true;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so it gets explicit match-width, wrap-height params;
        // registering it puts it in the footer list, so a later setAdapter wraps the adapter
        // unless this footer is removed first.
        mLoadMoreView = LayoutInflater.from(context).inflate(R.layout.load_more_view, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLoadMoreView.setLayoutParams(lp);
        setLoadMoreView(mLoadMoreView);
    }

    /**
     * 设置自定义的加载更多View【支持子View中嵌套加载更多】
     */
    public void setLoadMoreView(View loadMoreView) {
        if (loadMoreView == null) {
            Log.d(TAG, "setLoadMoreView: loadMoreView can not be null");
        } else {
            // Removing the current view before adding means the load-more view is never listed
            // twice and ends up last; passing the same view re-appends it after a removal.
            mFooterViews.remove(mLoadMoreView);
            mLoadMoreView = loadMoreView;
            mFooterViews.add(mLoadMoreView);
            mViewLoading = mLoadMoreView.findViewById(R.id.ll_loading);
            mViewLoadComplete = mLoadMoreView.findViewById(R.id.ll_load_complete);
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Registering a listener also turns load-more listening on.
        mLoadMore = true;
    }

    public void setListenLoadMore(boolean listenLoadMore) {
        mLoadMore = listenLoadMore;
        // With no data rows the footer is removed altogether; with data it stays and shows
        // load-complete.
        if (!listenLoadMore) {
            if (getDatasCount() == 0) {
                removeFooterView(mLoadMoreView);
            } else {
                if (mViewLoadComplete != null && mViewLoading != null) {
                    mViewLoadComplete.setVisibility(View.VISIBLE);
                    mViewLoading.setVisibility(View.GONE);
                }
            }
        } else {
            // Re-appends the load-more view to the footer list in case it was removed.
            setLoadMoreView(mLoadMoreView);
        }
    }


    public boolean isShowLoadMoreCompleteAlways() {
        return mShowLoadMoreCompleteAlways;
    }

    /**
     * 设置显示自己的缺省页时，是否显示”加载完成“，默认显示。
     * 如果设为false，当数据集个数为0时，即使在加载完成情况下，也不显示”加载完成“
     */
    public void setShowLoadMoreCompleteAlways(boolean showLoadMoreCompleteAlways) {
        this.mShowLoadMoreCompleteAlways = showLoadMoreCompleteAlways;
    }
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            mScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) layout) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Loads only when a listener exists and listening is on; the loading child is
                    // shown before the callback so the footer reflects the request.
                    if (mLoadMoreListener != null && mLoadMore) {
                        if (mViewLoadComplete != null && mViewLoading != null) {
                            mViewLoadComplete.setVisibility(View.GONE);
                            mViewLoading.setVisibility(View.VISIBLE);
                        }
                        mLoadMoreListener.onLoadMore(currentPage);
                    } else {
                        if (getDatasCount() == 0) {
                            removeFooterView(mLoadMoreView);
                        } else {
                            if (mViewLoadComplete != null && mViewLoading != null) {
                                mViewLoadComplete.setVisibility(View.VISIBLE);
                                mViewLoading.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            };
            addOnScrollListener(mScrollListener);
        }
    }

    /**
     * Ends a load: with no data the footer is removed only if mShowLoadMoreCompleteAlways is
     * false; with data it is re-added and shows load-complete. The loading child is hidden in
     * every case, and an adapter must already be set since it is notified of the change.
     */
    public void loadMoreComplete() {
        if (getDatasCount() == 0) {
            if (!mShowLoadMoreCompleteAlways) {
                removeFooterView(mLoadMoreView);
            }
        } else {
            setLoadMoreView(mLoadMoreView);
            if (mViewLoadComplete != null && mViewLoading != null) {
                mViewLoadComplete.setVisibility(View.VISIBLE);
                mViewLoading.setVisibility(View.GONE);
            }
        }
        if (mViewLoading != null) {
            mViewLoading.setVisibility(GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFooterViews.size();
    }

    public int getDatasCount() {
        // Rows from the caller's data, e.g. 13 adapter items with 2 headers and 1 footer gives 10;
        // 0 before any adapter is set.
        return mAdapter == null ? 0 : mAdapter.getItemCount() - getHeadersCount() - getFootersCount();
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
        // Wraps an already-set plain adapter in the header-aware one; once wrapped it is not
        // wrapped again.
        if (mAdapter != null && !(mAdapter instanceof HeaderViewRecyclerAdapter)) {
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, mAdapter);
        }
    }

    public boolean removeHeaderView(View v) {
        boolean tag = false;
        if (mHeaderViews.size() > 0) {
            // The view leaves the list only when the adapter reports it removed.
            if (mAdapter != null && ((HeaderViewRecyclerAdapter) mAdapter).removeHeader(v)) {
                mHeaderViews.remove(v);
                tag = true;
            }
        }
        return tag;
    }

    public void addFooterView(View v) {
        // Inserts before the last footer so the load-more view stays at the end: [loadMore]
        // becomes [A, loadMore].
        int index = mFooterViews.size() == 0 ? 0 : mFooterViews.size() - 1;
        mFooterViews.add(index, v);
        if (mAdapter != null && !(mAdapter instanceof HeaderViewRecyclerAdapter)) {
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, mAdapter);
        }
    }

    public boolean removeFooterView(View v) {
        boolean tag = false;
        if (mFooterViews.size() > 0) {
            if (mAdapter != null && ((HeaderViewRecyclerAdapter) mAdapter).removeFooter(v)) {
                mFooterViews.remove(v);
                tag = true;
            }
        }
        return tag;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without headers or footers the caller's adapter is used as is.
        if (mHeaderViews.size() <= 0 && mFooterViews.size() <= 0) {
            mAdapter = adapter;
        } else {
            mAdapter = new HeaderViewRecyclerAdapter(mHeaderViews, mFooterViews, adapter);
        }
        super.setAdapter(mAdapter);
    }

    /**
     * Reports the row at position removed and, unless it is at or past lastPosition, also marks
     * rows from 0 up to the count less footers as changed so their bound positions refresh. With
     * 13 items, 2 headers and 1 footer lastPosition is 13, so position 5 marks 12 rows changed.
     */
    public void notifyItemRangeChanged(int position) {
        int headersCount = getHeadersCount();
        int footersCount = getFootersCount();
        mAdapter.notifyItemRemoved(position);
        int lastPosition = mAdapter.getItemCount() + headersCount - 1 - footersCount;
        if (position < lastPosition) {
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount() - footersCount);
        }
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        /**
         * 当加载更多时调用
         */
        public void onLoadMore(int currentPage);
    }
}
