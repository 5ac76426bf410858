/*
 * Maps pull gestures to RecommendFragment.loadRecommends, both sorted by FileUtils2.newest:
 * refresh reloads from "0" as type 0, and load-more passes the view's nextUrl as type 1.
 */
package com.bratevel.doolandbasesdk.fragment;

import com.bratevel.common.util.FileUtils2;
import com.bratevel.pull.view.PullToRefreshListener;

final class RecommendRefreshListener implements PullToRefreshListener {
	final RecommendFragment recommendFragment;
	RecommendRefreshListener(RecommendFragment recommendFragment) {
		super();
		this.recommendFragment = recommendFragment;
	}
	@Override
	public void onRefresh() {
		this.recommendFragment.loadRecommends(0, "0", FileUtils2.newest);
	}

	@Override
	public void onLoadMore(String nextUrl) {
		this.recommendFragment.loadRecommends(1, nextUrl, FileUtils2.newest);
	}
}
