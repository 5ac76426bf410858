package com.bratevel.doolandbasesdk;

import com.bratevel.common.base.ClickCallback;

/**
 * Click callback that does nothing.
 */
final class NoopCallback implements ClickCallback {
	final MagDetailActivity activity;
	
	NoopCallback(MagDetailActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick() {
	}
}
