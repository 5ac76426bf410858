/*
 * Builds a PageRender for one display slot in the background, using the same slot-to-page mapping
 * as PreviewCache.getPageRender. Here loadPreview may also read disk and render through MuPDFCore.
 * The result goes back through PreviewListener.onPreviewReady on the UI thread, together with the
 * caller's tag.
 */
package com.bratevel.pdf.preview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;

/**
 *
 * 获取预览图，线程类
 *
 */
final class RenderPreviewTask extends AsyncTask {

	final PreviewCache owner;

	private int page;

	private Object tag;

	public RenderPreviewTask(PreviewCache previewCache, int page, Object tag) {
		this.owner = previewCache;
		this.page = page;
		this.tag = tag;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		PageRender pageRend = null;
		// When no preview size is known, it is derived from page 0's aspect ratio and
		// previewHeight, and onPreviewSizeKnown then runs on this background thread. A 600x800
		// page with height 200 gives a ratio of 1.333 and a width of 150.
		if (this.owner.previewSize == null) {
			this.owner.previewSize = new Point();
			int height = this.owner.previewHeight;
			if (this.owner.core != null) {
				PointF pointF = this.owner.core.getSinglePageSize(0);
				float aspectRatio = pointF.y / pointF.x;
				this.owner.previewSize.x = (int)(height / aspectRatio);
				this.owner.previewSize.y = height;
				if (this.owner.listener != null) {
					this.owner.listener.onPreviewSizeKnown(this.owner.previewSize);
				}
			}
		}
		pageRend = new PageRender();
		// Unlike the dual branch, the single-page branches return a PageRender even when
		// loadPreview gave null.
		if (this.owner.core.getDisplayPages() == 1 || this.page == 0) {
			Bitmap cacheBitmap = this.owner.loadPreview(this.page, true, true);
			pageRend.setLeftBitmap(cacheBitmap);
		} else if (this.owner.core.getDisplayPages() == 2 && this.owner.core.countSinglePages() / 2 == this.page) {
			Bitmap cacheBitmap = this.owner.loadPreview(this.page * 2 - 1, true, true);
			pageRend.setLeftBitmap(cacheBitmap);
		} else {
			pageRend.setDualPage(this.owner.core.getDisplayPages() == 2);
			Bitmap firstCacheBitmap = this.owner.loadPreview(this.page != 0 ? this.page * 2 - 1 : 0, true, true);
			Bitmap secondCacheBitmap = this.owner.loadPreview(this.page * 2, true, true);
			if ((firstCacheBitmap != null) && (secondCacheBitmap != null)) {
				pageRend.setLeftBitmap(firstCacheBitmap);
				pageRend.setRightBitmap(secondCacheBitmap);
			} else {
				pageRend = null;
			}
		}
		return pageRend;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PageRender pageRend = (PageRender)result;
		if (this.owner.tasks == null || this.owner.bitmaps == null || isCancelled()) {
			return;
		}
		// Removing the entry lets a later requestPreview for this page start a new task. The
		// listener is skipped when no PageRender was built.
		this.owner.tasks.remove(this.page);
		if (this.owner.listener != null && pageRend != null) {
			this.owner.listener.onPreviewReady(this.page, pageRend, this.tag);
		}
	}
}
