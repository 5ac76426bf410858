/*
 * Fetches an issue's details by magId in the background and, on the UI thread, fills the detail
 * header: image, name, date and description views. It also sets the online-reading view's
 * visibility and makes the download button clickable. When the adapter holds no items yet it
 * starts the first section load, mode 0 with the issue's articleId, so a repeat run keeps a list
 * already shown. Afterwards it asks the activity for the store state of the issue's magazineId.
 */
package com.bratevel.doolandbasesdk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bratevel.common.model.ArticleWrapper;
import com.bratevel.image.api.ImageFacade;

import java.util.List;

final class MagDetailLoadTask2 extends AsyncTask {

    final MagDetailActivity activity;
    private final String     magId;

    MagDetailLoadTask2(MagDetailActivity magDetailActivity, String magId)
    {
        super();
        activity = magDetailActivity;
        this.magId = magId;
    }

    protected final Object doInBackground(Object params[])
    {
        return activity.settings.loadArticleList(magId);
    }

    protected final void onPostExecute(Object result)
    {
        ArticleWrapper articleWrapper = (ArticleWrapper)result;
        super.onPostExecute(articleWrapper);
        activity.hideLoading();
        if (!isCancelled())
        {
            // Status 0 shows the server's error text; a null result or any other status shows
            // nothing.
            if (articleWrapper != null && articleWrapper.status == 1)
            {
                activity.mag = articleWrapper.article;
                ImageFacade.displayImage(activity.iconView, activity.mag.thumbnail);
                activity.nameView.setText(activity.mag.title);
                activity.pubDateView.setText(activity.mag.thumbnailSmall);
                activity.desView.setText(activity.mag.viewCount);
                // Online reading is offered only for status 1.
                if (activity.mag.status == 1)
                    activity.readOnlineView.setVisibility(View.VISIBLE);
                else
                	activity.readOnlineView.setVisibility(View.GONE);
                activity.downloadView.setClickable(true);
                // A null list from getItems counts as empty and also triggers the first section
                // load.
                List list = activity.adapter.getItems();
                if (list == null || list.isEmpty())
                    activity.loadSection(0, activity.mag.articleId);
            } else
            if (articleWrapper != null && articleWrapper.status == 0)
                Toast.makeText(activity.activity, articleWrapper.error, Toast.LENGTH_SHORT).show();
            // Runs for every result that was not cancelled, whatever its status, once an issue is shown.
            if (activity.mag != null)
                MagDetailActivity.loadStoreState(activity, activity.mag.magazineId);
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
