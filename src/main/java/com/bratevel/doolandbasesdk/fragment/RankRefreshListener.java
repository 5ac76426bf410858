/*
 * Maps pull gestures to RankFragment.loadRanks, both sorted by FileUtils2.sort: refresh reloads
 * from "0" as type 0, and load-more passes the view's nextUrl as type 1.
 */
package com.bratevel.doolandbasesdk.fragment;

import com.bratevel.common.util.FileUtils2;
import com.bratevel.pull.view.PullToRefreshListener;

final class RankRefreshListener implements PullToRefreshListener {
	final RankFragment rankFragment;
	RankRefreshListener(RankFragment rankFragment) {
		super();
		this.rankFragment = rankFragment;
	}
	@Override
	public void onLoadMore(String nextUrl) {
		this.rankFragment.loadRanks(1, nextUrl, FileUtils2.sort);
	}

	@Override
	public void onRefresh() {
		this.rankFragment.loadRanks(0, "0", FileUtils2.sort);
	}
}
