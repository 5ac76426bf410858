/*
 * A click on any view this is set on finishes the held activity.
 */
package com.bratevel.share_library;

import android.view.View;

/**
 * Closes the share screen without sharing.
 */
final class BackClickListener implements View.OnClickListener {
	final ShareEditActivity activity;

	BackClickListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// No result is set before finishing.
		activity.finish();
	}
}
