/*
 * Footer that acts on PullHeader only in onPull, where it shifts its content container vertically.
 * The state and refreshing callbacks do nothing, and getState returns 0, the value of
 * TIP_TO_LOADING.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevel.magsdk.R;

public class RefreshFootView extends LinearLayout implements PullHeader {
	private View contentView;
	private int baseY = 0;
	public RefreshFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer's content, found by the id that bratevel_refresh_footer_view gives it, as
		// RefreshHeadView finds its parts.
		contentView = findViewById(R.id.xlistview_footer_parant_ll);
	}

	@Override
	public final int getState() {
		return 0;
	}

	@Override
	public final void setState(int state) {

	}

	@Override
	public final void onPull(int oldOffset, int newOffset) {
		// Integer division runs first. Example: an old offset of 100 gives 100/5*4 = 80, moving
		// the content up by 80. Offsets from -4 to 4 give no shift.
		contentView.setTranslationY(baseY - (oldOffset/5*4));
	}

	@Override
	public final void setRefreshing(boolean refresh) {

	}

}
