package com.bratevel.doolandbasesdk;

/**
 * Lays out the pages again at the current index. Requires the magInfo set by ReaderMessageHandler.
 */
final class ReaderRefreshRunnable implements Runnable {
	final OnlineReaderActivity activity;

	ReaderRefreshRunnable(OnlineReaderActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void run() {
		activity.pageView.layoutPages(activity.pageView.getCurrentIndex(),
				activity.magInfo.items.size());
	}
}
