/*
 * Forwards a right title-bar click to its ClickCallback; a null callback cannot be used, since it
 * is called unchecked.
 */
package com.bratevel.common.base;

import android.view.View;

/**
 * 右边点击
 */
final class RightClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final ClickCallback callback;

	RightClickListener(BaseActivity activity, ClickCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick();
	}
}
