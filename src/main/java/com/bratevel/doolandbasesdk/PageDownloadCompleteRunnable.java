/*
 * Posted by OnlineReaderActivity.onDownloaded when a page file arrives; on the page view's thread
 * it logs the path and the 1-based page label, then redraws the page at its 0-based index.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.log.Logger;

final class PageDownloadCompleteRunnable implements Runnable {
	final OnlineReaderActivity activity;
	private final String filePath;
	private final String page;
	private final int pageIndex;

	PageDownloadCompleteRunnable(OnlineReaderActivity activity,
			String filePath, String page, final int pageIndex) {
		this.activity = activity;
		this.filePath = filePath;
		this.page = page;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void run() {
		Logger.error("mg", "downPicComplete  filePath: " + filePath + "  page:" + page);
		activity.pageView.refreshPage(pageIndex);
	}
}
