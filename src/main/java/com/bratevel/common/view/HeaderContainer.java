package com.bratevel.common.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder of a HeaderGridView header. It measures itself to the grid's full inner width, so the
 * header spans all columns though it sits in the first cell of its row.
 */
final class HeaderContainer extends FrameLayout {
	final HeaderGridView gridView;

	HeaderContainer(HeaderGridView gridView, Context context) {
		super(context);
		this.gridView = gridView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int targetWidth = gridView.getMeasuredWidth() - gridView.getPaddingLeft()
				- gridView.getPaddingRight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth,
				MeasureSpec.getMode(widthMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
