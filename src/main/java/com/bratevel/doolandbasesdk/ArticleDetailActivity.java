/*
 * Shows a run of articles, passed in the launching intent's "bundle" extra with a start position,
 * as pages of a WebGroupView. loadPage fills a page with the asset HTML template and then starts
 * an ArticleDetailLoadTask for that index. Each task is recorded in tasks under its page index, so
 * that page's task can later be cancelled. On finish, an ArticleDetailUpdateTask is sent with the
 * user id, the article at currentIndex and type 20.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.common.data2.DataManager;
import com.bratevel.common.model.Article;
import com.bratevel.common.util.UserUtils;
import com.bratevel.common.view.WebGroupView;

import java.util.ArrayList;
import java.util.HashMap;

public class ArticleDetailActivity extends BaseActivity {

    private int position = 0;
    ArrayList articles;

    private AsyncTask loadTask;
    /**
     * Maps a page index (boxed Integer) to that page's running load task; cancelTask and loadPage
     * look tasks up by the same index.
     */
    HashMap tasks = new HashMap();

    Handler handler = new Handler();

    DataManager settings;

    String htmlTemplate;

    WebGroupView webGroup;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Read once here; loadPage only substitutes placeholders into this copy for each page.
        htmlTemplate = FileUtils2.readAsset(this, "html/template.html");

        Bundle bundle = getIntent().getBundleExtra("bundle");
        position = bundle.getInt("position");
        articles = (ArrayList) bundle.getSerializable("data");

        settings = DataManager.getInstance(this);

        webGroup = new ArticlePageViewListener(this, this);

        setMyContentView(webGroup);
        setLeftClick(null);
        setMiddleText(((Article) articles.get(position)).title);

        webGroup.initPages(position, articles.size());
    }

    @Override
    public void finish() {
        super.finish();
        // currentIndex must be a valid position in articles at this point, or the lookup throws.
        String articleId = ((Article) articles.get(currentIndex)).articleId;
        String userId = UserUtils.getUserId(activity);
        int type = 20;
        int index = currentIndex;
        // Requests cancellation of any earlier update task before replacing the reference.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ArticleDetailUpdateTask(this, userId, articleId, type + "", index);
        loadTask.execute(new Void[0]);
    }

    int currentIndex;

    private void cancelTask(int index) {
        AsyncTask task = (AsyncTask) tasks.get(index);
        if (task != null) {
            task.cancel(true);
        }
    }

    // Loads the article at index; unless skipTemplate is set, the page first shows the HTML template.
    static void loadPage(ArticleDetailActivity owner, int index, boolean skipTemplate) {
        // Indexes outside 0..size-1, such as -1 or articles.size(), are ignored: no template is
        // shown and no task starts.
        if (index >= 0 && index < owner.articles.size()) {
            if (!skipTemplate) {
                // {title} and {subtitle2} become empty and {subtitle1} gets the article's
                // subtitle, so the page shows only the subtitle until loading completes.
                String html = owner.htmlTemplate.replace("{title}", "")
                        .replace("{subtitle1}", ((Article) owner.articles.get(index)).subtitle)
                        .replace("{subtitle2}", "");
                owner.webGroup.setPageHtml(html, index);
            }
            String articleId = ((Article) owner.articles.get(index)).articleId;
            // Cancels the index's earlier task before the new one replaces it in tasks, so each
            // page tracks at most one load.
            owner.cancelTask(index);
            AsyncTask task = new ArticleDetailLoadTask(owner, index);
            task.execute(new String[]{articleId});
            owner.tasks.put(index, task);
        }
    }

    static void cancelPageTask(ArticleDetailActivity owner, int index) {
        owner.cancelTask(index);
    }

}
