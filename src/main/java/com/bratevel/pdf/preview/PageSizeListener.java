package com.bratevel.pdf.preview;

import android.graphics.PointF;

/**
 *
 * 页面大小回调接口
 *
 */

public interface PageSizeListener {
	//页面大小获取完成时回调
	void onPageSizeReady(int index, PointF size);
}
