/*
 * Grid that registers itself as its own scroll listener. It forwards every scroll event to the
 * listener stored by setOnScrollListener, and calls the load-more listener with nextUrl when the
 * last item becomes visible. Requests are possible only while a non-empty URL is set through
 * setNextUrl, and onLoadComplete switches them off again.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.GridView;

public class MyLoadMoreGridView extends GridView implements AbsListView.OnScrollListener,LoadMoreView {
	private OnLoadMoreListener2 loadMoreListener;
	private boolean loadMoreEnabled = false;
	private String nextUrl = null;
	private int totalItemCount;
	

	
	public MyLoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through the superclass, because this class's setOnScrollListener only stores
		// an outer listener to forward to.
		super.setOnScrollListener(this);
		setOverScrollMode(OVER_SCROLL_NEVER);//去除上下两端的阴影效果
		setVerticalScrollBarEnabled(false);//去滚动条
	}
	
	@Override
	public final void onLoadComplete() {
		loadMoreEnabled = false;
	}
	
	@Override
	public final void setLoadMoreListener(OnLoadMoreListener2 loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	
	
	@Override
	public final void setNextUrl(String url) {
		this.nextUrl = url;
		// A null or empty URL means there is no next page, which disables the check in onScroll.
		loadMoreEnabled = !TextUtils.isEmpty(nextUrl);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (loadMoreListener != null && loadMoreEnabled) {
			// onScroll fires repeatedly while the last item stays visible, so the same URL is
			// requested again until onLoadComplete or setNextUrl turns loading off.
			if (getLastVisiblePosition() == this.totalItemCount - 1) {
				loadMoreListener.onLoadMore(nextUrl);
			}
		}
		Log.e("msg","view...."+firstVisibleItem);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private OnScrollListener scrollListener;
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}
}
