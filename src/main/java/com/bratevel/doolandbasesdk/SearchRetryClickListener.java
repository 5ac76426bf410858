/*
 * Tapping the empty-results view starts a new SearchTask with the stored key, because an AsyncTask
 * instance can run only once.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchRetryClickListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		new SearchTask(activity).execute(new String[] { activity.searchKey });
	}
}
