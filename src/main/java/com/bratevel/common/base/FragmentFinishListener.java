/*
 * Click listener that finishes the given BaseFActivity, ignoring which view was clicked.
 */
package com.bratevel.common.base;

import android.view.View;

final class FragmentFinishListener implements View.OnClickListener {
	final BaseFActivity activity;

	FragmentFinishListener(BaseFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
