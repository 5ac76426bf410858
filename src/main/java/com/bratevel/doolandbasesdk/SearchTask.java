/*
 * URL-encodes the first key as UTF-8, loads matching magazines through the activity's DataManager
 * off the UI thread, then shows either the result list or the empty view. The loading dialog opens
 * before the search and is dismissed for every result.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;
import android.view.View;

import com.bratevel.common.model.MagazinePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SearchTask extends AsyncTask {

	final SearchActivity activity;

	SearchTask(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	private MagazinePage search(final String... searchKeys) {
		String key = "";
		try { // 转码
			// A space in the key becomes "+" and non-ASCII characters become %XX escapes of their
			// UTF-8 bytes.
			key = URLEncoder.encode(searchKeys[0], "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return activity.searchService.loadMagInfo(key);
	}

	protected final Object doInBackground(Object... data) {
		return search((String[]) data);
	}

	protected final void onPostExecute(Object result) {
		MagazinePage detail = (MagazinePage) result;
		super.onPostExecute(detail);
		activity.loadHelper.dismiss();
		// A null result leaves both views as they were; a status other than 1, or an empty
		// magazine list, shows the empty view.
		if (detail != null && detail.status == 1) {
			if (detail.magazines != null && detail.magazines.size() > 0) {
				activity.resultAdapter.setItems(detail.magazines);
				activity.emptyView.setVisibility(View.GONE);
				activity.resultList.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.resultList.setVisibility(View.GONE);
			}
		} else if (detail != null) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.loadHelper.show();
	}
}
