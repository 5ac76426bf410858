/*
 * Pairs a PageBitmap with the Rect it covers. getBitmap returns null when no holder is set, and
 * recycle frees the holder's bitmap and clears both fields.
 */
package com.bratevel.pdf.preview;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class PageTile {

	// bitmap对象
	private PageBitmap holder;

	// 缓存bitmap的rect
	private Rect bounds;

	public final Rect getBounds() {
		return this.bounds;
	}

	public final void setBounds(Rect rect) {
		this.bounds = rect;
	}

	public final void setHolder(PageBitmap holder) {
		this.holder = holder;
	}

	public final Bitmap getBitmap() {
		return this.holder == null ? null : this.holder.getBitmap();
	}

	public final void recycle() {
		if (this.holder != null) {
			this.holder.recycle();
		}
		this.holder = null;
		this.bounds = null;
	}

}
