/*
 * Lists the activities the logged-in user joined, paged 10 at a time and keyed by the login user
 * id. fetchData builds the list, adapter and tap handler, then loads. onRefresh resets page to 1,
 * and onLoadMore simply reloads, because the page counter is advanced after a full network page
 * arrives rather than before the request. Each request can return cached data and then network
 * data via MyCallBack, and both pass through analyzeData and refreshAdapter. cacheData holds the
 * last cached page so the network result can replace it instead of duplicating it.
 */
package com.sh.labor.book.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.hlg.NewestHdAdapter;
import com.sh.labor.book.base.LazyFragment;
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
import org.xutils.view.annotation.ViewInject;

/**
 * 我的回老乡活动页面
 */
@ContentView(R.layout.common_recycler_list)
public class MyHlgHdFragment extends LazyFragment implements XRecyclerView.LoadingListener {


    NewestHdAdapter adapter;
    /**
     * Backing list shared with the adapter and changed in place; each update passes it again via
     * setNewData.
     */
    List<NewestActivityInfo> dataList;
    /**
     * Rows from the last cached response; for pages after the first they are removed from dataList
     * before network rows are added.
     */
    List<NewestActivityInfo> cacheData;
    @ViewInject(R.id.common_recycler)
    XRecyclerView recycler;
    /**
     * Set true by onRefresh and never reset, so after the first pull-to-refresh, later loads also
     * skip the loading dialog.
     */
    boolean isRefreshOrLoad = false;

    @Override
    public void fetchData() {
        dataList = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new NewestHdAdapter(R.layout.common_hd_item, dataList);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's model comes from the view tag; an untagged view does nothing.
                NewestActivityInfo model = (NewestActivityInfo) v.getTag();
                if (model != null)
                    startActivity(NewsActivity.getIntent(mContext, model.getActivity_link() + "&uuid=" + SgsApplication.app.getLoginUserId(), null, -1, model.getActivity_img(),
                            model.getActivity_name()));
            }
        });
        adapter.setHasHeader(false);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        recycler.setLoadingListener(this);
        getMyHlgHdData();
    }

    /**
     * 获取我参加的回老乡活动
     */
    private void getMyHlgHdData(){
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoad){
            showLoadingDialog();
        }
        // Parameters are added as body parameters but sent with doGet; page_number comes from the
        // inherited page counter.
        RequestParams params = new RequestParams("http://activity.labor-app.example/hudong/index.php?s=/addon/Activity/Activity/get_activity_by_uid");
        params.addBodyParameter("uuid",SgsApplication.app.getLoginUserId());
        params.addBodyParameter("page_number", page + "");
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>(){

            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                analyzeData(result,true);
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                analyzeData(result,false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                dismissLoadingDialog();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
            }
        });
    }


    /**
     * 解析数据
     */
    private void analyzeData(String result, boolean isCache) {
        // An empty result after a full cached page (10 rows) advances the page and clears the
        // cache, since nothing arrived to replace it. For example, if the cache gave 10 rows for
        // page 2 and the network returns empty, page becomes 3.
        if (TextUtils.isEmpty(result)){
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        }else {

            try {
                JSONObject obj = new JSONObject(result);
                List<NewestActivityInfo> list = new ArrayList<>();
                JSONArray dataArray = obj.optJSONArray("data");
                if (dataArray!= null){
                    for (int i=0;i<dataArray.length();i++){
                        JSONObject o = dataArray.optJSONObject(i);
                        if (o != null){
                            list.add(NewestActivityInfo.getActivityInfo(o));
                        }
                    }
                }
                // The adapter is refreshed before cacheData changes, so a network result removes
                // the previous cache rows first; cacheData is replaced only for cache results.
                refreshAdapter(list, isCache);
                if (isCache) {
                    cacheData.clear();
                    if (list.size() != 0) {
                        cacheData.addAll(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter(List<NewestActivityInfo> list, boolean isCache) {
        if (list != null) {
            // Page 1 replaces the whole content with this result.
            if (1 == page) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                if (!isCache) {
                    // Network results remove the rows cached for this page; cached results are
                    // appended as they are.
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // A full page of 10 keeps load-more on. For example, 10 network rows on page 1 move
            // page to 2, while 4 rows turn load-more off and show the empty view if nothing is
            // listed.
            if (10 != list.size()) {
                recycler.setLoadingMoreEnabled(false);
                if (dataList.size() == 0) {
                    setEmpty(adapter);
                }
            } else {
                if (!isCache) {
                    // Only network results advance the page, so a cached page followed by the
                    // network copy of the same page does not skip a page.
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
        isRefreshOrLoad = true;
        // Resetting to 1 makes refreshAdapter replace the list instead of appending.
        page = 1;
        getMyHlgHdData();
    }

    @Override
    public void onLoadMore() {
        // No increment here; refreshAdapter already advanced page after the last full network
        // page.
        getMyHlgHdData();
    }
}
