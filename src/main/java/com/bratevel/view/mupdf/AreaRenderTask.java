/*
 * Renders one page bitmap off the UI thread and hands it to the page view that shows that page. In
 * the background it either draws a fresh full page or redraws into the bitmap the view already
 * holds. On the UI thread it stores the result, or recycles it when cancelled, and then preloads
 * the neighbour in the travel direction. renderState is -1 from onPreExecute until the result is
 * handled, which keeps releaseCore from destroying the core mid-render.
 */
package com.bratevel.view.mupdf;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.bratevel.common.log.Logger;
import com.bratevel.pdf.preview.PageBitmap;

final class AreaRenderTask extends AsyncTask {
	final PagedDocumentView pageView;
	private final int pageIndex;
	private final RectF area;

	AreaRenderTask(PagedDocumentView pageViewer, int page, RectF size) {
		this.pageView = pageViewer;
		this.pageIndex = page;
		this.area = size;
	}

	final private PageBitmap renderPage() {
		PageBitmap bitmap = null;
		// Locking the page view also excludes releaseCore, which is synchronized on the same
		// object, while drawing.
		synchronized (pageView) {
			// bitmap the page view already holds
			final PageBitmap foundation = ((PdfPageView) this.pageView
					.getPageView(this.pageIndex)).getPageBitmap();
			// A fresh bitmap is drawn when nothing is held yet, or in single-page mode when the
			// held bitmap's size differs from the area, e.g. a 600x800 bitmap for a 720x960 area.
			if ((foundation == null)
					|| ((this.pageView.core.getDisplayPages() == 1)
					&& ((foundation.getBitmap().getHeight() != (int) this.area
							.height()) || (foundation.getBitmap().getWidth() != (int) this.area
							.width())))) {
				bitmap = pageView.drawFullPage(this.pageIndex, area);

			} else {
				if (this.pageView.core.getDisplayPages() == 2) {
					// In two-page mode the first page, and an even-indexed last page, are drawn
					// fresh.
					if ((this.pageIndex == 0)
							|| ((this.pageIndex == (pageView.pageCount - 1)) && (this.pageIndex % 2 == 0))) {
						bitmap = this.pageView.drawFullPage(this.pageIndex,
								this.area);
					} else {
						// Held bitmaps narrower than two thirds of the view width are redrawn
						// fresh, e.g. under 480 px for a 720 px view (720 / 3 = 240, times 2).
						if (foundation.getBitmap().getWidth() < 2 * (pageView
								.getWidth() / 3)) {
							bitmap = pageView.drawFullPage(this.pageIndex, area);
						} else {
							bitmap = this.pageView.drawPatch(foundation,
									this.pageIndex, this.area);
						}
					}
				} else {
					bitmap = this.pageView.drawPatch(foundation, this.pageIndex,
							this.area);
				}
			}
		}
		return bitmap;
	}

	protected final Object doInBackground(Object[] params) {
		return renderPage();
	}

	protected final void onPostExecute(Object result) {
		PageBitmap foundation = (PageBitmap) result;
		Logger.warn("mg", "--->onPostExecute()" + System.currentTimeMillis());
		// renderState is cleared before the cancel check so releaseCore can destroy the core. A
		// cancelled result is recycled unless the page view still shows it (drawPatch returns
		// the held bitmap).
		pageView.renderState = 0;
		PdfPageView mPageView = (PdfPageView) pageView
				.getPageView(this.pageIndex);
		if (isCancelled()) {
			if (foundation != null && foundation != mPageView.getPageBitmap()) {
				foundation.recycle();
			}
			pageView.releaseCore();
			return;
		}
		mPageView.setPageBitmap(foundation);
		// Only the current page's render triggers a preload: direction 1 preloads the previous
		// page, any other value the next.
		if (this.pageIndex == this.pageView.currentPage) {
			if (pageView.direction == 1)
				pageView.preloadPage(pageView.currentPage - 1);
			else
				pageView.preloadPage(pageView.currentPage + 1);
		}
	}

	/**
	 * Routes cancellation through onPostExecute, so renderState is cleared and the bitmap handled
	 * in one place.
	 */
	protected final void onCancelled(Object result) {
		onPostExecute(result);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		pageView.renderState = -1;
	}
}
