/*
 * Loads one article's content off the main thread through the activity's settings object. After
 * 500 ms it posts either the loaded body or an error marker into the page at the given position of
 * the activity's webGroup.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

import com.bratevel.common.model.ArticleContent;

final class ArticleDetailLoadTask extends AsyncTask {

    private final int position;

    ArticleDetailLoadTask(ArticleDetailActivity act, int position) {
        super();
        this.activity = act;
        this.position = position;
    }

    final ArticleDetailActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a String[]; its first element is what loadArticleDetail receives.
        return activity.settings.loadArticleDetail(((String[]) params)[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArticleContent result2 = (ArticleContent) result;
        super.onPostExecute(result2);
        if (!this.isCancelled()) {
            // Only a non-null result whose status is 1 counts as loaded; anything else, including
            // null, takes the error path.
            if (result2 != null && result2.status == 1)
                activity.handler.postDelayed(new ArticleLoadedRunnable(this, result2, position), 500L);
            else
                activity.handler.postDelayed(new ArticleLoadErrorRunnable(this, position), 500L);
        }
    }
}
