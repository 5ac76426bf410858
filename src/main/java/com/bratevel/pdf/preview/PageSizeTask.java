/*
 * Fetches one page's size in the background and records it in its PageSizeCache when it completes.
 */
package com.bratevel.pdf.preview;

import android.graphics.PointF;
import android.util.SparseArray;

import com.bratevel.view.mupdf.BaseRenderTask;

/**
 * 
 * 获取PDF文档中每页宽度和高度的线程操作类
 * 
 */
final class PageSizeTask extends BaseRenderTask {

	final PageSizeCache owner;

	private int page;

	public PageSizeTask(PageSizeCache pageSizeCache, int page) {
		this.owner = pageSizeCache;
		this.page = page;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		PointF pageSize = null;
		// A size already cached is reused. The lookup locks the same SparseArray that
		// onPostExecute writes under.
		SparseArray<?> sizes = this.owner.pageSizes;
		if (sizes != null) {
			synchronized (sizes) {
				pageSize = (PointF) sizes.get(this.page);
			}
		}
		if (pageSize == null && this.owner.core != null) {
			pageSize = this.owner.core.getPageSize(this.page);
		}
		return pageSize;
	}

	@Override
	protected final void onPostExecute(Object result) {
		PointF pageSize = (PointF) result;
		if (this.owner.pendingTasks == null || this.owner.pageSizes == null || isCancelled()) {
			return;
		}
		synchronized (this.owner.pageSizes) {
			// The size is stored before the listener runs, so onPageSizeReady can read it back
			// through getPageSize. The pending entry is removed last, which allows a new request
			// for this page.
			this.owner.pageSizes.put(this.page, pageSize);
		}
		if (this.owner.listener != null) {
			this.owner.listener.onPageSizeReady(this.page, pageSize);
		}
		this.owner.pendingTasks.remove(this.page);
	}

}
