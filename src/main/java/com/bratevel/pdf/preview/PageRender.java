/*
 * Holds what is needed to draw one preview slot: a left bitmap, a right bitmap when dualPage is
 * set, and the two rectangles they are drawn into. setPageRect derives those rectangles from the
 * slot's rect and skips the work when the rect equals the previous one. reset drops the bitmaps
 * and rectangles so the object can be reused.
 */
package com.bratevel.pdf.preview;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.bratevel.common.log.Logger;

public final class PageRender {

	// 是否为双页显示方式
	private boolean dualPage = false;

	private RectF leftBounds;

	private RectF rightBounds;

	// cache的左bitmap
	private Bitmap leftBitmap;

	// cache的右bitmap
	private Bitmap rightBitmap;

	// 页面是否需要重新布局
	private boolean needsLayout = true;

	public PageRender() {
		this.needsLayout = true;
	}

	private RectF lastPageRect = new RectF();

	public final RectF getLeftBounds() {
		return this.leftBounds;
	}

	public final void setLeftBitmap(Bitmap leftBitmap) {
		this.leftBitmap = leftBitmap;
	}

	/**
	 * 指定页面的矩形位置
	 * 
	 * @param pageRect
	 */
	public final void setPageRect(RectF pageRect) {
		this.needsLayout = false;
		if (lastPageRect.equals(pageRect)) {
			return;
		}
		Logger.error("msg", "pageRt:" + pageRect);
		// Splits at right/2, with the right half starting one pixel earlier. A rect 0,0,800,600
		// gives left 0,0,400,600 and right 399,0,800,600, which overlap by one column.
		RectF[] halves = new RectF[2];
		halves[0] = new RectF();
		// 设置布局
		halves[0].set(pageRect.left, pageRect.top,
				pageRect.right / 2.0F, pageRect.bottom);

		halves[1] = new RectF();
		// 设置布局
		halves[1].set(pageRect.right / 2.0F - 1.0F, pageRect.top,
				pageRect.right, pageRect.bottom);

		this.leftBounds = halves[0];
		this.rightBounds = halves[1];
		lastPageRect.set(pageRect);
	}

	public final void setDualPage(boolean dualPage) {
		this.dualPage = dualPage;
	}

	public final void setRightBitmap(Bitmap rightBitmap) {
		this.rightBitmap = rightBitmap;
	}

	public final boolean isDualPage() {
		return this.dualPage;
	}

	public final RectF getRightBounds() {
		return this.rightBounds;
	}

	public final Bitmap getLeftBitmap() {
		return this.leftBitmap;
	}

	public final Bitmap getRightBitmap() {
		return this.rightBitmap;
	}

	public final void reset() {
		this.needsLayout = true;
		this.leftBitmap = null;
		this.rightBitmap = null;
		this.leftBounds = null;
		this.rightBounds = null;
	}

}
