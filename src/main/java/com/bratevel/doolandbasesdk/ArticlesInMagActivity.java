/*
 * Lists the articles of one magazine, whose id comes from the "magId" key of the "bundle" extra,
 * in a pull-to-refresh list backed by ArticleListAdapter. loadArticles keeps a single
 * ArticlesInMagLoadTask reference, cancelling the previous task before starting the next. After
 * setup, a runnable is posted on the refresh view with a 100 ms delay.
 */
package com.bratevel.doolandbasesdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bratevel.common.adapter.ArticleListAdapter;
import com.bratevel.common.base.BaseActivity;
import com.bratevel.common.data2.DataManager;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

public class ArticlesInMagActivity extends BaseActivity {

    private Activity activity;
    PullToRefreshView refreshView;
    private MyLoadMoreListView listView;

    ArticleListAdapter adapter;
    String magId;

    private AsyncTask loadTask;
    public final void loadArticles(boolean isLoadMore, String index) {
        // cancel(true) only requests that the old task stop; its reference is dropped either way.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
        loadTask = new ArticlesInMagLoadTask(this, isLoadMore, index);
        loadTask.execute(new Void[0]);
    }

    DataManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bratevel_activity_articleinmag);
        activity = this;
        settings = DataManager.getInstance(activity);

        setLeftClick(null);
        setMiddleText(getString(R.string.article_list));

        refreshView = (PullToRefreshView) findViewById(R.id.pulltorefresh);
        refreshView.setOnRefreshListener(new ArticlesInMagRefreshListener(this));

        refreshView.onLoadMoreComplete("");

        listView = (MyLoadMoreListView) findViewById(R.id.at_artmag_xlv);
        // Scrolling is routed through ImageFacade's listener for this list.
        listView.setOnScrollListener(ImageFacade.createScrollListener(listView));

        adapter = new ArticleListAdapter(this);
        listView.setAdapter(adapter);

        // magId is set before the delayed runnable can run, since posted work runs only after
        // onCreate returns.
        magId = getIntent().getBundleExtra("bundle").getString("magId");
        refreshView.postDelayed(new ArticlesInMagRefreshDoneRunnable(this), 100);
    }

}
