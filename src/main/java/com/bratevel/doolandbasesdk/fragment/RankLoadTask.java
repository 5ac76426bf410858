/*
 * Runs one rank request for RankFragment. Type 0 calls DataManager.loadMagazine with the id and
 * keyword, and type 1 calls loadMagCache with the id. The result replaces or extends the
 * fragment's adapter. Both the finish path and the cancel path end the refresh view's refresh.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.os.AsyncTask;

import com.bratevel.common.model.ArticleSection;

final class RankLoadTask extends AsyncTask {
	private final String categoryId;
	private final String keyword;
	final RankFragment rankFragment;
	private final int requestType;
	RankLoadTask(RankFragment rankFragment, int reqType, String categoryId, String keyword) {
		super();
		this.rankFragment = rankFragment;
		this.requestType = reqType;
		this.categoryId = categoryId;
		this.keyword = keyword;
	}
	protected Object doInBackground(Object[] params) {
		ArticleSection datas = null;
		// 0 reloads the first page, 1 loads the next page
		switch (this.requestType) {
		case 0:
			datas = rankFragment.dataManager.loadMagazine(this.categoryId, this.keyword, true);
			break;
		case 1:
			datas = rankFragment.dataManager.loadMagCache(this.categoryId);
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
		this.rankFragment.refreshView.finishRefresh();
	}

	protected void onPostExecute(Object result) {
		ArticleSection datas = (ArticleSection) result;
		super.onPostExecute(datas);
		// The cancelled check keeps a superseded task from touching the list.
		if (!isCancelled()) {
			this.rankFragment.refreshView.finishRefresh();
			if ((datas != null) && (datas.status == 1)) {
				switch (this.requestType) {
				case 0:
					this.rankFragment.adapter.setItems(datas.articles);
					break;
				case 1:
					this.rankFragment.adapter.addItems(datas.articles);
					break;
				}
			}
			// A null result passes null on. A result with a status other than 1 adds no items but
			// still passes its nextUrl.
			String nextUrl = datas == null ? null : datas.nextUrl;
			this.rankFragment.refreshView.onLoadMoreComplete(nextUrl);
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
