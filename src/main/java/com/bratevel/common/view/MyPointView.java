/*
 * Page indicator that draws one dot per page, centred in a strip budgeted at 40 px per page. The
 * selected page is drawn as a wider pill in the highlight colour. Nothing is drawn while pageCount
 * is zero.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyPointView extends View {
	private float dotRadius = 5;
	private int pageCount;
	private int selectedIndex;
	private Paint selectedPaint = new Paint();
	private Paint normalPaint;

	public MyPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPaint.setColor(Color.rgb(110, 191, 17));
		selectedPaint.setAntiAlias(true);
		normalPaint = new Paint();
		normalPaint.setColor(Color.rgb(170, 170, 170));
		normalPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pageCount > 0) {
			float addX = 0;
			// Integer centring: width 400 and 5 pages give (400 - 200) / 2 = 100. A negative
			// result is clamped to 0, so the dots start at the left edge.
			float left = (getWidth() - pageCount * 40) / 2;
			if (left < 0) {
				left = 0;
			}
			float startX = 15 + left;
			for (int i = 0; i < pageCount; i++) {
				Paint paint;
				if (i == selectedIndex) {
					paint = this.selectedPaint;
					int width1 = getHeight() / 2;
					// The pill is two circles joined by a rectangle running from startX - r to
					// startX + 2r.
					canvas.drawCircle(startX - dotRadius, width1, dotRadius,
							paint);
					canvas.drawRect(startX - dotRadius, width1 - dotRadius,
							startX + dotRadius * 2, width1 + dotRadius, paint);
					canvas.drawCircle(startX + dotRadius * 2, width1,
							dotRadius, paint);
					addX = dotRadius * 1;
				} else {
					paint = this.normalPaint;
					canvas.drawCircle(startX, getHeight() / 2, dotRadius, paint);
				}
				// Each position is recomputed from the index rather than added up. After the
				// selected dot, addX moves every following dot right by one radius to make room
				// for the pill.
				startX = (dotRadius * 2 + 15) * (i + 1) + 15 + left + addX;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
