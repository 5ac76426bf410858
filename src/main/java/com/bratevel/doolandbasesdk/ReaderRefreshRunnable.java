/*
 * Lays the reader's pages out again from the current index, so the reading position holds after a
 * configuration change.
 */
package com.bratevel.doolandbasesdk;

final class ReaderRefreshRunnable implements Runnable {
	final OnlineReaderActivity activity;

	ReaderRefreshRunnable(OnlineReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.pageView.layoutPages(activity.pageView.getCurrentIndex(),
				activity.magInfo.items.size());
	}
}
