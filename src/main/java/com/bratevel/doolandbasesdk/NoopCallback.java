/*
 * ClickCallback whose onClick does nothing; the activity it holds is never used.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.base.ClickCallback;

final class NoopCallback implements ClickCallback {
	final MagDetailActivity activity;
	
	NoopCallback(MagDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
	}
}
