/*
 * Bridges pull-to-refresh events to the activity: a pull reloads from the start with no url, and
 * load-more passes the view's next-page url so the task appends.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.pull.view.PullToRefreshListener;

final class ArticlesInMagRefreshListener implements PullToRefreshListener {

    ArticlesInMagRefreshListener(ArticlesInMagActivity activity) {
        this.activity = activity;
    }

    final ArticlesInMagActivity activity;

    @Override
    public final void onRefresh() {
        activity.loadArticles(false, null);
    }

    @Override
    public final void onLoadMore(String nextUrl) {
        activity.loadArticles(true, nextUrl);
    }
}
