package com.bratevel.common.view;

/**
 * Told by HeaderGridView when scrolling stops on its last item.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
