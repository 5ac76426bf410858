/*
 * When a size arrives for a page within one of the current page, fits it to the view, sets it on
 * that page view and loads any cached render.
 */
package com.bratevel.view.mupdf;

import android.graphics.PointF;
import android.graphics.RectF;

import com.bratevel.common.log.Logger;
import com.bratevel.pdf.preview.PageSizeListener;

// Receives page sizes from the size cache and updates the matching page view
final class PageSizeCallback implements PageSizeListener {
	final PagedDocumentView pageView;

	PageSizeCallback(PagedDocumentView pageViewer) {
		this.pageView = pageViewer;
	}

	@Override
	public final void onPageSizeReady(int pageIndex, PointF size) {
		if (this.pageView.isNearPage(pageIndex)) {
			RectF bounds = pageView.fitPageSize(size);
			PdfPageView mPageView = (PdfPageView) this.pageView
					.getPageView(pageIndex);
			mPageView.setPage(pageIndex, bounds, size,
					pageView.getWidth(), pageView.getHeight());
			pageView.loadCachedPage(pageIndex);
			Logger.error("mg", "--->key..." + pageIndex + "  "
					+ pageView.layoutPending);
			// The current page is posted for rendering only while layoutPending is set, that is,
			// before any area render has started since the last page change.
			if (pageView.layoutPending
					&& (pageIndex == pageView.getCurrentPage())) {
				pageView.postPageUpdate(pageIndex);
			}
			pageView.onPageShown();
		}
	}
}
