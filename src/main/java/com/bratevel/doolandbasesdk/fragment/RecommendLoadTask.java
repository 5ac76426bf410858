/*
 * Runs one recommend request for RecommendFragment. Type 0 calls loadMagazine with the key and
 * sort, and type 1 calls loadMagCache with the key. The result replaces or extends the adapter.
 * The task also turns the adapter's footer on or off depending on whether another page exists.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.model.ArticleSection;

final class RecommendLoadTask extends AsyncTask {
	private final String key;
	private final String sort;
	final RecommendFragment recommendFragment;
	private final int type;
	RecommendLoadTask(RecommendFragment recommendFragment, int type, String key, String sort) {
		super();
		this.recommendFragment = recommendFragment;
		this.type = type;
		this.key = key;
		this.sort = sort;
	}
	protected Object doInBackground(Object[] params) {
		ArticleSection datas = null;
		// 0 reloads the first page, 1 loads the next page
		switch (this.type) {
		case 0:
			datas = this.recommendFragment.dataManager.loadMagazine(this.key, this.sort, true);
			break;
		case 1:
			datas = this.recommendFragment.dataManager.loadMagCache(this.key);
			break;
		}
		// Any type other than 0 or 1 returns null.
		return datas;
	}

	/**
	 * A cancelled task gets this instead of onPostExecute, so the refresh indicator still stops.
	 */
	protected void onCancelled() {
		super.onCancelled();
		this.recommendFragment.refreshView.finishRefresh();
	}

	protected void onPostExecute(Object result) {
		ArticleSection cacheResult = (ArticleSection) result;
		super.onPostExecute(cacheResult);
		// A result that comes before onCreateView has made the views is dropped.
		if (!isCancelled() && this.recommendFragment.refreshView != null) {
			this.recommendFragment.refreshView.finishRefresh();
			// A null result or a status other than 1 leaves the items unchanged, but the refresh
			// and load-more states below are still updated.
			if ((cacheResult != null) && (cacheResult.status == 1)) {
				switch (this.type) {
					case 0:
						this.recommendFragment.adapter.setItems(cacheResult.articles);
						break;
					case 1:
						this.recommendFragment.adapter.addItems(cacheResult.articles);
						break;
				}
			}
			// A null result gives a null nextUrl, which ends load-more and hides the footer.
			String nextUrl = cacheResult == null ? null : cacheResult.nextUrl;
			this.recommendFragment.refreshView.onLoadMoreComplete(nextUrl);
			// TextUtils.isEmpty is true for both null and "", so the footer shows only when
			// another page url is present.
			this.recommendFragment.adapter.setFooterEnabled(!TextUtils.isEmpty(nextUrl));
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
