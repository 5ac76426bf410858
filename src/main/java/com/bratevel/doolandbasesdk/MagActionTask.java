/*
 * Saves a reading record for an issue, page and token through the activity's settings object on a
 * background thread; it returns null and defines no UI callbacks.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

final class MagActionTask extends AsyncTask {

	final MagDetailActivity activity;
	private final String magId;
	private final String pageId;
	private final String token;

	MagActionTask(MagDetailActivity magDetailActivity, final String magId,
			final String pageId, String token) {
		super();
		activity = magDetailActivity;
		this.magId = magId;
		this.pageId = pageId;
		this.token = token;
	}

	protected final Object doInBackground(Object[] params) {
		activity.settings.saveRecord(magId, pageId, token);
		return null;
	}
}
