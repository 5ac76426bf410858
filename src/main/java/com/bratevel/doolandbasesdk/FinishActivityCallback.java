/*
 * ClickCallback that closes the issue detail screen by calling finish on the activity it holds.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.base.ClickCallback;

final class FinishActivityCallback implements ClickCallback {
	final MagDetailActivity activity;
	
	FinishActivityCallback(MagDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		activity.finish();
	}
}
