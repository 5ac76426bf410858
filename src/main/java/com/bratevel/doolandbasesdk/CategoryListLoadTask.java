/*
 * Loads a category's article section in the background, fills the activity's adapter and ends the
 * refresh state on both completion and cancellation. mode picks both the source and the list step.
 * Mode 0 calls loadMagazine with the category id and keyword, then replaces the items. Mode 1
 * calls loadMagCache with categoryId, which the refresh listener sets to the next-page url, then
 * appends.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;

import com.bratevel.common.model.ArticleSection;

final class CategoryListLoadTask extends AsyncTask {

    private final int mode;
	private final String categoryId;
	private final String keyword;

    CategoryListLoadTask(CategoryListActivity activity, int mode, String categoryId, String keyword) {
        super();
        this.activity = activity;
        this.mode = mode;
        this.categoryId = categoryId;
		this.keyword = keyword;
    }

    final CategoryListActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        ArticleSection result = null;
        // Any other mode leaves result null, so onPostExecute changes no items and passes a null
        // nextUrl.
        switch (this.mode) {
        case 0:
            result = activity.settings.loadMagazine(categoryId, keyword, false);
	        break;
        case 1:
            result = activity.settings.loadMagCache(categoryId);
	    	break;
        }
        return result;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.refreshView.finishRefresh();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String nextUrl = null;
        ArticleSection result2 = (ArticleSection) result;
        super.onPostExecute(result2);
        if (!this.isCancelled()) {
            activity.refreshView.finishRefresh();
            // A status other than 1 keeps the current items but still ends the refresh and reports
            // nextUrl below.
            if (result2 != null && result2.status == 1)
                switch (this.mode) {
                case 0:
                    activity.adapter.setItems(result2.articles);
	                break;
                case 1:
                    activity.adapter.addItems(result2.articles);
		            break;
                }
            // nextUrl comes from any non-null result, even one whose status is not 1.
            if (result2 != null)
                nextUrl = result2.nextUrl;
            activity.refreshView.onLoadMoreComplete(nextUrl);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
