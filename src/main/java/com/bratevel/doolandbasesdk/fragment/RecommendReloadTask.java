/*
 * Posted by RecommendFragment after inflation to start the refresh view's refresh on the main
 * thread.
 */
package com.bratevel.doolandbasesdk.fragment;

final class RecommendReloadTask implements Runnable {
	final RecommendFragment recommendFragment;

	public RecommendReloadTask(RecommendFragment recommendFragment) {
		this.recommendFragment = recommendFragment;
	}
	public void run() {
		this.recommendFragment.refreshView.startRefresh();
	}
}
