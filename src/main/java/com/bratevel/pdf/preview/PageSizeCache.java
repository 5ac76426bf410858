/*
 * Caches the size of each PDF page by index. requestPageSize starts at most one PageSizeTask per
 * index, tracked in pendingTasks, and the task fills pageSizes and notifies the listener when
 * done.
 */
package com.bratevel.pdf.preview;

import android.graphics.PointF;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 *
 * 获取PDF文档中各页面的宽高大小，并缓存起来
 *
 */
public class PageSizeCache {

	private static final String TAG = PageSizeCache.class.getName();

	SparseArray pageSizes = new SparseArray();

	SparseArray pendingTasks = new SparseArray();

	final MuPDFCore core;

	PageSizeListener listener;

	/**
	 * 获取PDF文档中每页的宽与高
	 * @param core PDF文档
	 * @param listener PageSizeTask回调接口
	 */
	public PageSizeCache(MuPDFCore core, PageSizeListener listener) {
		this.core = core;
		this.listener = listener;
	}

	/**
	 * 请求获取pdf每页的宽与高
	 * @param index 页码
	 */
	public final void requestPageSize(int index) {
		if (pendingTasks != null && pendingTasks.get(index) == null) {
			PageSizeTask previewTask;
			pendingTasks.put(index, index);
			(previewTask = new PageSizeTask(this, index)).execute(new Void[0]);
		}
	}

	/**
	 * 清除缓存PageSize数据
	 * @param clean
	 */
	public final void reset(boolean clean) {
		pendingTasks.clear();
		pageSizes.clear();
		// After a clean reset both maps are null, so requestPageSize does nothing and finishing
		// tasks drop their results.
		if (clean) {
			pendingTasks = null;
			pageSizes = null;
		}
	}

	/**
	 * 获取缓存的PageSize数据
	 * @param pageNumber
	 * @return
	 */
	public final PointF getPageSize(int pageNumber) {
		// Returns null for a page whose task has not finished.
		return (PointF) this.pageSizes.get(pageNumber);
	}

}
