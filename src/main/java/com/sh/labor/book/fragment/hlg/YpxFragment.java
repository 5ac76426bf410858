/*
 * Shows a paged list fetched from a URL supplied in the fragment's arguments. fetchData builds the
 * adapter and recycler, then calls getData, which sends the page, page size and login user id as
 * query parameters. Replies may come as a cached result and a network result. analyzeData parses
 * each one, and refreshAdapter merges the rows, using cacheData to swap out cached rows once
 * network rows for the same page arrive. The page counter comes from the base class.
 */
package com.sh.labor.book.fragment.hlg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.hlg.YpxListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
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
public class YpxFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    /**
     * Stores the request URL under "url" and the type under "type". Only "url" is read back in
     * this class.
     */
    public static YpxFragment newInstance(String url, int type) {
        YpxFragment fragment = new YpxFragment();
        Bundle bd = new Bundle();
        bd.putString("url", url);
        bd.putInt("type", type);
        fragment.setArguments(bd);
        return fragment;
    }

    String url = "";
    @ViewInject(R.id.common_recycler)
    XRecyclerView rvList;
    YpxListAdapter adapter;
    List<NewestActivityInfo> dataList;
    List<NewestActivityInfo> cacheData;


    @Override
    public void fetchData() {
        // An absent URL yields null, which getData reports with a toast instead of sending a
        // request.
        url = getArguments().getString("url");
        dataList = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new YpxListAdapter(R.layout.ypx_list_item, dataList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setLoadingListener(this);
        rvList.setAdapter(adapter);
        getData();
        // The click listener is attached after the first request starts. Replies are delivered
        // later through the callback, so items are wired before they can be tapped.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewestActivityInfo model = (NewestActivityInfo) v.getTag();
                if (model != null) {
                    startActivity(NewsActivity.getIntent(mContext, model.getActivity_link(),
                            null, -1, model.getActivity_img(), model.getActivity_name()));
                }
            }
        });
    }

    boolean isRefresh = false;

    private void getData() {
        // A new dialog is created on every call and assigned to the shared field, which the
        // callbacks later dismiss.
        loadingDialog = CommonUtils
                .getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        if (TextUtils.isEmpty(url)) {
            showToast("请求链接为空！");
        } else {
            // Both listeners set isRefresh and it is never reset here, so only the first load
            // shows the dialog.
            if (!isRefresh)
                loadingDialog.show();
            RequestParams params = new RequestParams(url);
            params.addQueryStringParameter("page_size", "10");
            params.addQueryStringParameter("page_number", page + "");
            // The login user id is sent as the uuid query parameter with every page request.
            params.addQueryStringParameter("uuid", SgsApplication.getsInstance().getLoginUserId());
            WebUtils.doGet(params, new MyCallBack<String>() {
                @Override
                public void onCacheData(String result) {
                    // The cached reply goes through the same parsing path but never advances the
                    // page.
                    analyzeData(result, true);
                }

                @Override
                public void onNetWorkData(String result) {
                    rvList.refreshComplete();
                    rvList.loadMoreComplete();
                    analyzeData(result, false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDialog.dismiss();
                    rvList.refreshComplete();
                    rvList.loadMoreComplete();
                    CommonUtils.printLog(ex.getMessage());
                }
            });
        }
    }

    private void analyzeData(String result, boolean isCache) {
        // Both cached and network replies dismiss the dialog, so whichever arrives first closes
        // it.
        loadingDialog.dismiss();
        // An empty reply after a full cached page of 10 keeps those rows as the real page. It
        // advances the page and clears cacheData so no later reply removes them.
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0&&10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<NewestActivityInfo> list = NewestActivityInfo.getActivityListAsJson(obj.optJSONArray("data"));
                    refreshAdapter(list, isCache);
                    if (isCache) {
                        cacheData.clear();
                        // Unlike an empty or null list, a non-empty cached list is remembered so
                        // the following network reply can replace it.
                        if (list != null && list.size() != 0) {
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


    private void refreshAdapter(List<NewestActivityInfo> list, boolean isCache) {
        if (list != null) {
            // Page 1 is rebuilt from scratch, which also drops any cached rows shown a moment
            // earlier.
            if (1 == page) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                // For later pages, a network reply first removes the rows the cached reply added.
                // Equality of NewestActivityInfo decides what removeAll matches.
                if (!isCache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // A reply of exactly 10 rows keeps load-more on. For example, a network reply of 10 on
            // page 3 moves to page 4, while 6 rows stops paging.
            if (10 != list.size()) {
                rvList.setLoadingMoreEnabled(false);
            } else {
                if (!isCache) {
                    page++;
                }
                rvList.setLoadingMoreEnabled(true);
            }
        } else {
            rvList.setLoadingMoreEnabled(false);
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
        // Load-more reuses the page value already advanced by the last full network reply.
        isRefresh = true;
        getData();
    }
}
