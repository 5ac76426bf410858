/*
 * ActionCallback that opens LocalMagActivity from the main screen with an explicit intent, leaving
 * the main activity running beneath it.
 */
package com.bratevel.doolandbasesdk;

import android.content.Intent;

import com.bratevel.common.base.ActionCallback;

final class OpenLocalMagCallback implements ActionCallback {
	final MainFragmentActivity activity;

	OpenLocalMagCallback(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick() {
		final Intent intent = new Intent(activity, LocalMagActivity.class);
		activity.startActivity(intent);
	}
}
