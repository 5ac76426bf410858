/*
 * Image view that, after drawing its image, can stroke both a rectangle and a rounded rectangle
 * around its full bounds with a 10 px stroke in the white colour resource. The stroke is drawn
 * only while drawBorder is true. onSizeChanged keeps bounds equal to the view size.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.magsdk.R;

public class MyRoundImageView extends ImageView {
	private RectF bounds;
	private float cornerRadiusX;
	private float cornerRadiusY;
	private Paint paint;
	private int strokeColor;
	private boolean drawBorder;

	public MyRoundImageView(Context context) {
		super(context);
		cornerRadiusX = 30;
		cornerRadiusY = 30;
		bounds = new RectF();
		paint = new Paint();
		drawBorder = false;
		initPaint();
	}

	public MyRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerRadiusX = 30;
		cornerRadiusY = 30;
		bounds = new RectF();
		paint = new Paint();
		drawBorder = false;
		initPaint();
	}

	private void initPaint() {
		// The colour resource is read after the superclass constructor, once getResources is
		// usable.
		strokeColor = getResources().getColor(R.color.white);
		paint.setDither(true);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawBorder) {
			// Both shapes use the same bounds and paint, so the square outline is drawn over the
			// rounded one.
			canvas.drawRect(bounds, paint);
			canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeping bounds at the view size makes the border trace the view's edges.
		bounds.set(0, 0, w, h);
	}

}
