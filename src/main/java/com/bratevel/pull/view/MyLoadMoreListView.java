/*
 * List counterpart of the load-more grid, with the same scroll forwarding and the same last-item
 * check for requesting nextUrl. It also adds a footer row from bratevel_refresh_footer_view once,
 * in the constructor. setNextUrl shows that footer's content while a next page exists and hides it
 * otherwise. onLoadComplete only disables requests and leaves the footer as it is.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.magsdk.R;

public class MyLoadMoreListView extends ListView implements AbsListView.OnScrollListener,LoadMoreView {
	private OnLoadMoreListener2 loadMoreListener;
	private boolean loadMoreEnabled = false;
	private String nextUrl = null;
	private int totalItemCount;
	private View footerView;

	public MyLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		// The whole inflated layout becomes the footer row, but only its inner container is kept.
		// Hiding that container collapses the content while the row itself stays in the list.
		View convertView=LayoutInflater.from(getContext()).inflate(R.layout.bratevel_refresh_footer_view, null);
		footerView = convertView.findViewById(R.id.xlistview_footer_parant_ll);
		addFooterView(convertView);
		setVerticalScrollBarEnabled(false);//去滚动条
		setOverScrollMode(OVER_SCROLL_NEVER);//去除ListView上下两端的阴影效果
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
		loadMoreEnabled = !TextUtils.isEmpty(nextUrl);
		if(!TextUtils.isEmpty(nextUrl)){
			footerView.setVisibility(View.VISIBLE);
		}else{
			footerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (loadMoreListener != null && loadMoreEnabled) {
			// totalItemCount includes the footer row, so a request fires when the footer, at the
			// last position, comes into view.
			if (getLastVisiblePosition() == this.totalItemCount - 1) {
				loadMoreListener.onLoadMore(nextUrl);
			}
		}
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
