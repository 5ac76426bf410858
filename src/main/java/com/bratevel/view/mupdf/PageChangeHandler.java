/*
 * Handles page-show messages on the handler's thread and acts only if the page in the message is
 * still the current page.
 */
package com.bratevel.view.mupdf;

import android.os.Handler;
import android.os.Message;

import com.bratevel.common.log.Logger;

final class PageChangeHandler extends Handler {
	final PagedDocumentView pageView;

	PageChangeHandler(PagedDocumentView pageViewer) {
		this.pageView = pageViewer;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int page = (Integer) msg.obj;
			if (page == pageView.currentPage) {
				boolean readyToShow = pageView.isPageReady(page);
				// A page that no longer needs rendering preloads its neighbour in the travel
				// direction, with 1 meaning backward; otherwise its own bounds are rendered first.
				if (readyToShow) {
					if (pageView.direction == 1)
						pageView.preloadPage(pageView.currentPage - 1);
					else {
						pageView.preloadPage(pageView.currentPage + 1);
						Logger.error("mg", "---->" + (pageView.currentPage + 1));
					}
				} else {
					pageView.startAreaRender(page, pageView.getPageBounds(page));
				}
			}
		}
	}
}
