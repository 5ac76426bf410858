/*
 * Reads a cached string for the issue and user in the background and stores it as storeView's tag,
 * reduced to "0" or "1".
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

final class StatusTagUpdateTask extends AsyncTask {
	final MagDetailActivity activity;
	private final String magId;
	private final String userId;
	
	StatusTagUpdateTask(MagDetailActivity magDetailActivity,
			final String magId, final String userId) {
		super();
		activity = magDetailActivity;
		this.magId = magId;
		this.userId = userId;
	}

	protected final Object doInBackground(Object[] params) {
		return activity.settings.loadCachedString(magId, userId);
	}

	protected final void onPostExecute(Object result) {
		String tag = (String) result;
		super.onPostExecute(tag);
		// Exactly "0" gives tag "0", any other non-null value, e.g. "2", gives "1", and null
		// leaves the tag untouched.
		if (tag != null) {
			if (tag.equals("0")) {
			    tag = "0";
				activity.storeView.setTag(tag);
			} else {
			    tag = "1";
				activity.storeView.setTag(tag);
			}
		}
	}

}
