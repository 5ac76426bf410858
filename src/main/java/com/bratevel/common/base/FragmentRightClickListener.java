/*
 * Turns a view click into a call to the ActionCallback it holds; that callback must be non-null,
 * because onClick calls it directly.
 */
package com.bratevel.common.base;

import android.view.View;

/**
 * 右边点击
 */
final class FragmentRightClickListener implements View.OnClickListener {
	final BaseFActivity activity;
	private final ActionCallback callback;

	FragmentRightClickListener(BaseFActivity activity, ActionCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onClick();
	}
}
