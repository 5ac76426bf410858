/*
 * Fetches a magazine's articles in the background, feeds them to the activity's list adapter and
 * ends the pull-to-refresh state. A refresh (loadMore false) loads by the activity's magId and
 * replaces the items. A load-more call loads from query, which the refresh listener fills with the
 * next-page url, and appends.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

import com.bratevel.common.model.ArticleList;

final class ArticlesInMagLoadTask extends AsyncTask {

    private final boolean loadMore;
	private final String query;

    ArticlesInMagLoadTask(ArticlesInMagActivity activity, boolean loadMore, String query) {
        super();
        this.activity = activity;
        this.loadMore = loadMore;
		this.query = query;
    }

    final ArticlesInMagActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadMore ? activity.settings.loadOverdue(this.query) : activity.settings.loadArticlesMag(activity.magId);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // A cancelled load still ends the refresh animation, but items and nextUrl are left
        // unchanged.
        activity.refreshView.finishRefresh();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String nextUrl = null;
        ArticleList result2 = (ArticleList) result;
        super.onPostExecute(result2);
        if (!this.isCancelled()) {
            activity.refreshView.finishRefresh();
            if (result2 != null && result2.status == 1)
                if (!loadMore)
                    activity.adapter.setItems(result2.articleList);
                else
                    activity.adapter.addItems(result2.articleList);
            // nextUrl is taken from any non-null result, even one whose status is not 1, and stays
            // null when the load returned nothing.
            if (result2 != null)
                nextUrl = result2.nextUrl;
            activity.refreshView.onLoadMoreComplete(nextUrl);
        }
    }
}
