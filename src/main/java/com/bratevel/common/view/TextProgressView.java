/*
 * Horizontal progress bar that draws a border, a filled bar and a percentage label. onSizeChanged
 * stores the new size and empties the border rectangle; the next setProgress rebuilds it, sets the
 * fill width and places the label just after the fill. When the label would run off the right edge
 * it is moved back inside the bar. The fill and text change only through setProgress, which needs
 * the view to have a size first.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.magsdk.R;

public class TextProgressView extends View {

	private RectF backgroundRect;
	private RectF progressRect;
	private Paint progressPaint;
	private Paint borderPaint;
	private Paint textPaint;
	private String text;
	private float textY;
	private float textX;
	/**
	 * Measured once for the sample "10%" at text size 21 and reused to place every label.
	 */
	private Rect textBounds;
	private int width;
	private int height;
	private int progressColor = getResources().getColor(
			R.color.red_press_color);
	private int textColor = getResources().getColor(
			R.color.jx_mulu_child_des_color);

	public TextProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundRect = new RectF();
		progressRect = new RectF();
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(progressColor);
		borderPaint = new Paint(progressPaint);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		textPaint = new Paint(progressPaint);
		textPaint.setColor(progressColor);
		textPaint.setTextSize(21);
		String sampleText = "10%";
		Rect bounds = new Rect();
		textPaint.getTextBounds(sampleText, 0, sampleText.length(), bounds);
		textBounds = bounds;
	}

	public final void setProgress(int progress) {
		if (backgroundRect.isEmpty())
			backgroundRect.set(0.0F, 0.0F, width, height);
		text = new StringBuilder(String.valueOf(progress)).append("%")
				.toString();
		// Example: width 300 at 40 gives 120. A result of 0 is drawn as 1%, here 3 px, so a sliver
		// stays visible.
		float finalProgress = width * (progress / 100F);
		if (finalProgress == 0.0f) {
			finalProgress = width * 0.01f;
		}
		progressRect.set(0, 0, finalProgress, height);
		// The baseline at (height + text height) / 2, in integer division, centres the label
		// vertically.
		textY = (height + textBounds.height()) / 2;
		textX = finalProgress + textBounds.width();
		// If less than 1.5 label widths remain on the right, the label moves two widths before the
		// fill's end and takes textColor. Example: width 300, fill 240, label 30 gives textX 270;
		// 30 left is under 45, so textX becomes 180.
		if (width - textX < textBounds.width() * 3 / 2) {
			textPaint.setColor(textColor);
			textX = finalProgress - textBounds.width() * 2;
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundRect != null) {
			canvas.drawRect(backgroundRect, borderPaint);
		}
		if (progressRect != null) {
			canvas.drawRect(progressRect, progressPaint);
		}
		if (!TextUtils.isEmpty(text)) {
			canvas.drawText(text, textX, textY, textPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Emptying makes the next setProgress rebuild the border at the new size; the fill keeps
		// its old size until that call.
		backgroundRect.setEmpty();
		invalidate();
	}
}
