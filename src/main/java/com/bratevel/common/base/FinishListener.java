/*
 * Click listener that finishes the BaseActivity it was built with, whatever view was clicked.
 */
package com.bratevel.common.base;

import android.view.View;

final class FinishListener implements View.OnClickListener {
	final BaseActivity activity;

	FinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
