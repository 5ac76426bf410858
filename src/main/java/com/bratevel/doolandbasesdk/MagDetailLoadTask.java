/*
 * Loads one section of an issue's article list in the background and hands it to
 * MagDetailActivity. Mode 0 loads a list by key and gives it to setMagList. Mode 1 loads by key,
 * which is the last result's nextUrl when called from the load-more listener, and appends to the
 * adapter. Any other mode returns null.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.model.ArticleSection;

final class MagDetailLoadTask extends AsyncTask {

    final MagDetailActivity activity;
    private final int        mode;
    private final String     key;

    MagDetailLoadTask(MagDetailActivity magDetailActivity, int mode, String key)
    {
        super();
        activity = magDetailActivity;
        this.mode = mode;
        this.key = key;
    }

    protected final Object doInBackground(Object params[])
    {
        ArticleSection articleSection = null;
        switch (mode) {
        case 0:
            articleSection = activity.settings.loadMagList(key);
            break;
        case 1:
            articleSection = activity.settings.loadMagCache(key);
            break;
        default:
            break;
        }
        return articleSection;
    }

    protected final void onPostExecute(Object result)
    {
        ArticleSection articleSection = (ArticleSection) result;
        super.onPostExecute(articleSection);
        if (!isCancelled()) {
        	// detail is replaced even by a null or failed result; OpenUrlCallback reads it to
        	// decide whether another page can be requested.
        	activity.detail = articleSection;
        	if (activity.detail != null
                    && activity.detail.status == 1) {
                switch (mode) {
                case 0:
                	activity.setMagList(activity.detail.articles);
                    break;
                case 1:
                	activity.adapter.addItems(articleSection.articles);
                    break;
                default:
                	break;
                }
            }
            // Load-more is on only when a result arrived with a non-empty nextUrl; a null result,
            // or one whose nextUrl is null, turns it off.
            activity.gridView.setLoadMoreEnabled(activity.detail == null
                    || TextUtils.isEmpty(activity.detail.nextUrl) ? false : true);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
