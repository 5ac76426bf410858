/*
 * Handles the delayed start message of OnlineReaderActivity, whatever its what value: it takes the
 * issue data from CurrentUserHolder and lays out all pages from index 0. It then queues the items
 * and starts covers before pages.
 */
package com.bratevel.doolandbasesdk;

import android.os.Handler;
import android.os.Message;

import com.bratevel.common.util.CurrentUserHolder;
import com.bratevel.download.DownloadQueue;

final class ReaderMessageHandler extends Handler {
	final OnlineReaderActivity activity;

	ReaderMessageHandler(OnlineReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.magInfo = CurrentUserHolder.getCurrentUser();
		activity.pageView.layoutPages(0, activity.magInfo.items.size());
		activity.readerHelper.enqueue(activity.magInfo.items, activity.magId);
		DownloadQueue queue = activity.readerHelper;
		queue.startCovers();
		queue.startPages();
	}
}
