/*
 * Posted by RankFragment after inflation to start the refresh view's refresh on the main thread.
 */
package com.bratevel.doolandbasesdk.fragment;

final class RankReloadTask implements Runnable {
	final RankFragment rankFragment;
	RankReloadTask(RankFragment rankFragment) {
		super();
		this.rankFragment = rankFragment;
	}
	public void run() {
		this.rankFragment.refreshView.startRefresh();
	}
}
