package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

/**
 * Reads the cached store flag and stores it as storeView's tag. The icon is not changed.
 */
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
		String s1 = (String) result;
		super.onPostExecute(s1);
		if (s1 != null) {
			// A null result leaves the tag as it was. "0" stays "0", and any other value becomes
			// "1".
			if (s1.equals("0")) {
			    s1 = "0";
				activity.storeView.setTag(s1);
			} else {
			    s1 = "1";
				activity.storeView.setTag(s1);
			}
		}
	}

}
