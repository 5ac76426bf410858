/*
 * Posted after a thumbnail download; redraws the thumbnail at the given 0-based index on the page
 * view's thread.
 */
package com.bratevel.doolandbasesdk;

final class PageRefreshRunnable implements Runnable {
	final OnlineReaderActivity activity;
	private final int pageIndex;

	PageRefreshRunnable(OnlineReaderActivity activity, final int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void run() {
		activity.pageView.refreshThumb(pageIndex);
	}
}
