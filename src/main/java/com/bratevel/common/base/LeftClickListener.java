/*
 * Turns a click into a call to its ClickCallback, which must be non-null because onClick calls it
 * directly.
 */
package com.bratevel.common.base;

import android.view.View;

/**
 * 左边点击
 */
final class LeftClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final ClickCallback callback;

	LeftClickListener(BaseActivity activity, ClickCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick();
	}
}
