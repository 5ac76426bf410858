package com.bratevel.pdf.preview;

import android.graphics.Point;

/**
 *
 * 预览图回调接口
 *
 */
public interface PreviewListener {

	/**
	 * 预览图大小回调
	 * @param previewSize
	 */
	void onPreviewSizeKnown(Point previewSize);

	/**
	 * 预览图加载完成回调事件
	 * @param index 
	 * @param pageRender 预览图bitmap
	 * @param tag 对象
	 */
	void onPreviewReady(int index, PageRender pageRender, Object tag);

}
