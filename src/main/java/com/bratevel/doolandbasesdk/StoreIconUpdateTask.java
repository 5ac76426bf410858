/*
 * Sends magId, userId, sessionId and storeFlag through the settings object's saveStatistic in the
 * background; only a response equal to "I0001" changes storeView.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

import com.bratevel.magsdk.R;

final class StoreIconUpdateTask extends AsyncTask {

	final MagDetailActivity activity;
	private final String magId;
	private final String userId;
	private final String sessionId;
	private final String storeFlag;
	
	StoreIconUpdateTask(MagDetailActivity magDetailActivity,
			final String magId, final String userId, String sessionId,
			final String storeFlag) {
		super();
		activity = magDetailActivity;
		this.magId = magId;
		this.userId = userId;
		this.sessionId = sessionId;
		this.storeFlag = storeFlag;
	}

	protected final Object doInBackground(Object[] params) {
		return activity.settings.saveStatistic(magId, userId, sessionId,
				storeFlag);
	}

	protected final void onPostExecute(Object result) {
		String s1 = (String) result;
		super.onPostExecute(s1);
		if (s1 != null && s1.equals("I0001")) {
			// Flag "0" sets tag "0" and the gray icon, and any other flag sets tag "1" and the red
			// icon, the same values StatusTagUpdateTask writes. A null or different response
			// leaves the tag and icon as they were.
			if (storeFlag.equals("0")) {
                s1 = "0";
                activity.storeView.setTag(s1);
                activity.storeView.setImageResource(R.drawable.bratevel_store_gray);
            } else {
                s1 = "1";
                activity.storeView.setTag(s1);
                activity.storeView.setImageResource(R.drawable.bratevel_store_red);
            }
		}
	}
}
