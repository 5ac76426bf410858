/*
 * Lists the activities the logged-in user has released, fetched ten per page from a server
 * endpoint keyed by the user's id. getData sends the request, and WebUtils may report a cached
 * copy through onCacheData and a live copy through onNetWorkData; both go through analyzeData into
 * refreshAdapter. cacheData remembers the rows last taken from cache, so the live page can replace
 * them instead of duplicating them. page only advances when a full live page arrives, or when a
 * full cached page is left with an empty reply. Tapping a row opens its link in NewsActivity.
 */
package com.sh.labor.book.activity.hlg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.hlg.NewestHdAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 已发布活动
 */

@ContentView(R.layout.activity_release_hd)
public class ReleaseHdActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.recycler_list)
    XRecyclerView recycler;

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    /**
     * Rows from the latest cached reply, kept so that a later live reply for the same page can
     * first remove them from dataList.
     */
    List<NewestActivityInfo> cacheData;
    /**
     * All rows shown, page after page. The adapter is given this same list object on every update.
     */
    List<NewestActivityInfo> dataList;
    NewestHdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("已发布的活动");
        dataList = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new NewestHdAdapter(R.layout.common_hd_item, dataList);
        adapter.setOnClickListener(new MyOnClickListener());
        adapter.setHasHeader(false);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        recycler.setLoadingListener(this);
        getData();
    }

    private void getData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        // The blocking dialog shows only on the first load; refresh and load-more rely on the
        // list's own indicators.
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams("http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Activity/Activity/get_release_activity_by_uid");
        params.addBodyParameter("uuid", SgsApplication.app.getLoginUserId());
        // The page size 10 sent here is the same number refreshAdapter and analyzeData compare
        // against to decide whether another page exists.
        params.addBodyParameter("page_number", page + "");
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // The cache path does not end the refresh or load-more indicators; only the live
                // and error callbacks below do that.
                dismissLoadingDialog();
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                analyzeData(result, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list keeps what it already shows and page stays unchanged, so the
                // next load-more asks for the same page again.
                dismissLoadingDialog();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        if (TextUtils.isEmpty(result)) {
            // No fresh data: a full cached page counts as loaded, so move on to the next page
            if (cacheData.size() > 0) {
                // Example: the cache gave ten rows for page 2 and the live reply is empty. page
                // becomes 3 and cacheData is emptied, so those rows are never removed later. Fewer
                // than ten cached rows leave page unchanged.
                if (10 == cacheData.size()) {
                    page++;
                    cacheData.clear();
                }
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                List<NewestActivityInfo> list = new ArrayList<>();
                // A missing or non-array data field gives an empty list, which refreshAdapter
                // treats as the last page. Entries that are not JSON objects are skipped.
                JSONArray dataArray = obj.optJSONArray("data");
                if (null != dataArray) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject o = dataArray.optJSONObject(i);
                        if (null != o) {
                            list.add(NewestActivityInfo.getActivityInfo(o));
                        }
                    }
                }
                refreshAdapter(list, isCache);
                // Only cache replies replace cacheData, and only after refreshAdapter has run. A
                // live reply leaves cacheData as it is, so it stays until the next cache reply or
                // the empty-reply branch clears it.
                if (isCache) {
                    cacheData.clear();
                    if (list.size() != 0) {
                        cacheData.addAll(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON shows the same toast as a network error and leaves the list and
                // page unchanged.
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }
        }
    }

    private void refreshAdapter(List<NewestActivityInfo> list, boolean isCache) {
        if (null != list) {
            // Page 1 replaces all rows, which is how onRefresh resets the list.
            if (1 == page) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                // On a later page, a live reply first takes out the rows its cached copy appended,
                // with removeAll matching by NewestActivityInfo.equals. Example: page 2 from cache
                // adds ten rows, then the live page 2 removes those ten and adds its own ten.
                if (!isCache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // A page shorter than ten means there are no more pages, so load-more turns off; if no
            // rows remain at all, the empty view is shown.
            if (10 != list.size()) {
                recycler.setLoadingMoreEnabled(false);
                if (dataList.size() == 0) {
                    setEmpty(adapter);
                }
            } else {
                // Only a full live page advances page. A full cached page leaves it, so the live
                // reply for the same page overwrites those rows instead of fetching the next page.
                if (!isCache) {
                    page++;
                }
                recycler.setLoadingMoreEnabled(true);
            }
        } else {
            recycler.setLoadingMoreEnabled(false);
            if (dataList.size() == 0) {
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        isRefreshOrLoadMore = true;
        // Resetting to page 1 makes refreshAdapter clear the list, and the flag keeps the loading
        // dialog hidden.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page was already advanced after the last full live page, so this request fetches the
        // next one.
        isRefreshOrLoadMore = true;
        getData();
    }

    @Event(R.id._iv_back)
    private void click(View v){
        finish();
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's model is read from the view's tag; a view without one does nothing.
            NewestActivityInfo model = (NewestActivityInfo) v.getTag();
            if (null != model) {
                // The login user id is appended to the activity link as a uuid parameter, then the
                // link opens in NewsActivity with the item's image and name.
                startActivity(NewsActivity.getIntent(mContext, model.getActivity_link() + "&uuid=" + SgsApplication.app.getLoginUserId(), null, -1, model.getActivity_img(), model.getActivity_name()));
            }
        }
    }

}
