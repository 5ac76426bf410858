/*
 * Sends read statistics for one article in the background, passing the id, title, url and mode
 * captured at construction to postReadStatistics; it returns null and does nothing on completion.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

final class ArticleDetailUpdateTask extends AsyncTask {

    ArticleDetailUpdateTask(ArticleDetailActivity activity, String articleId, String articleTitle, String articleUrl, int mode) {
        super();
        this.activity = activity;
		this.articleId = articleId;
		this.articleTitle = articleTitle;
		this.articleUrl = articleUrl;
		this.mode = mode;
    }

    final ArticleDetailActivity activity;
	private final String articleId;
	private final String articleTitle;
	private final String articleUrl;
	private final int mode;

    @Override
	protected final Object doInBackground(Object[] params) {
		activity.settings.postReadStatistics(articleId, articleTitle, articleUrl, mode);
		return null;
	}
}
