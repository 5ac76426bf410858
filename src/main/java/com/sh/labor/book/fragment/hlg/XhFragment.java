/*
 * Shows one of two association lists, chosen by the query type passed in at creation. Each request
 * may deliver a cached reply and then a network reply for the same page. loadData parses either
 * one, and analyzeData merges the rows into dataList, swapping out the cached rows once fresh ones
 * arrive. cacheData remembers the last cached page so the fresh reply can replace it. Only network
 * replies advance the page counter held by the base class.
 */
package com.sh.labor.book.fragment.hlg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.hlg.HlgXhListAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.common_recycler_list)
public class XhFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.common_recycler)
    XRecyclerView recycler;

    HlgXhListAdapter adapter;
    List<Information> dataList;
    List<Information> cacheData;
    int queryType = -1; // 0 热门协会  1 我参与的

    /**
     * Stores the query type under "type" in the arguments, which onViewCreated reads back.
     */
    public static XhFragment getFragment(int queryType) {
        XhFragment xh = new XhFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", queryType);
        xh.setArguments(bd);
        return xh;
    }

    boolean isRefresh = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or unknown type stays at -1. getData then builds no request and the list stays
        // empty.
        queryType = getArguments().getInt("type", -1);
        cacheData = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new HlgXhListAdapter(R.layout.hlg_xh_list_item, dataList);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Information information = (Information) v.getTag();
                // The logged-in user id is appended directly to the item's detail URL before it is
                // opened.
                String url = information.getDetailUrl()+ SgsApplication.getsInstance().getLoginUserId();

                Intent mIntent = NewsActivity.getIntent(mContext, url, "", 0,
                        "",information.getTitle());
                mContext.startActivity(mIntent);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(adapter);
        recycler.setLoadingListener(this);
        getData();
    }

    private void getData() {
        RequestParams params = null;
        // Types 0 and 1 choose between two endpoints. Any other value leaves params null.
        if (queryType == 0) {  //获取热门协会列表
            params = new RequestParams(WebUtils.getRequestUrl("api2/HappyValleyApi/QueryHotAssocList"));
        } else if (1 == queryType) {
            params = new RequestParams(WebUtils.getRequestUrl("api2/HappyValleyApi/QueryMyJoinList"));
        }
        if (params != null) {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            // isRefresh is set by both listeners and never reset here, so only the first load
            // shows the dialog.
            if (!isRefresh) {
                showLoadingDialog();
            }
            params.addBodyParameter("pageindex", page + "");
            // Page size is 10. Paging below treats a reply of exactly 10 rows as "more may
            // follow".
            params.addBodyParameter("pagesize", "10");
            WebUtils.doGet(params, new MyCallBack<String>() {
                @Override
                public void onCacheData(String result) {
                    // The cached-reply callback does not stop the recycler spinners. The network
                    // or error callback does that.
                    dismissLoadingDialog();
                    loadData(result, true);
                }

                @Override
                public void onNetWorkData(String result) {
                    dismissLoadingDialog();
                    recycler.refreshComplete();
                    recycler.loadMoreComplete();
                    loadData(result, false);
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
    }

    private void loadData(String result, boolean isCache) {
        // An empty reply with a full cached page is taken as final. For example, on page 2 a
        // cached reply of 10 rows followed by an empty network reply moves to page 3 and clears
        // cacheData, so those rows stay shown.
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size()>0&&10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                // A non-success code shows the server's return_msg and leaves the list unchanged.
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<Information> list = Information.getHlgXhListAsJson(obj.optJSONArray("result"));
                    analyzeData(list, isCache);
                    // cacheData is updated after analyzeData, so the network reply that follows
                    // can remove exactly these rows.
                    if (isCache) {
                        cacheData.clear();
                        if (list != null) {
                            cacheData.addAll(list);
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void analyzeData(List<Information> list, boolean isCache) {
        if (list != null) {
            // On page 1 the list is replaced wholesale, so cached rows are discarded by the clear
            // itself.
            if (1 == page) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                // On later pages, a network reply first drops the rows a cached reply added for
                // this page. This relies on Information equality in removeAll.
                if (!isCache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            if (10 != list.size()) {
                recycler.setLoadingMoreEnabled(false);
            } else {
                // Only network replies advance the page. A cached reply of 10 leaves the page in
                // place so the network reply loads the same page.
                if (!isCache) {
                    page++;
                }
                recycler.setLoadingMoreEnabled(true);
            }
        } else {
            recycler.setLoadingMoreEnabled(false);
            if (dataList.size() == 0)
                setEmpty(adapter);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current page, which analyzeData already advanced after the last full
        // network page.
        isRefresh = true;
        getData();
    }
}
