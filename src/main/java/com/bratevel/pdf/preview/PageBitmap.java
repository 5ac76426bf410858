/*
 * Owns one Bitmap behind the instance lock. setBitmap recycles the previous bitmap before storing
 * the new one, while releaseWithoutRecycle only drops the reference, so a bitmap still drawn
 * elsewhere stays usable.
 */
package com.bratevel.pdf.preview;

import android.graphics.Bitmap;

/**
 *
 * 页面bitmap对象，该对象內部有一个Bitmap对象
 * 
 * 
 */
public final class PageBitmap {

	//bitmap对象
	private Bitmap bitmap = null;

	public final synchronized void recycle() {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}
		this.bitmap = null;
	}

	public final synchronized void setBitmap(Bitmap bitmap) {
		recycle();
		this.bitmap = bitmap;
	}

	public final synchronized void releaseWithoutRecycle() {
		this.bitmap = null;
	}

	/**
	 * 获取当前有效页的Bitmap
	 */
	public final synchronized Bitmap getBitmap() {
		return this.bitmap;
	}

}
