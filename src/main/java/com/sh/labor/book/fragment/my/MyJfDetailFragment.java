/*
 * Shows the entries of the user's integral history for one integral type as a paged list that can
 * be pulled to refresh and scrolled to load more. fetchData reads the type, builds the adapter
 * over dataList and sends the first request. Each request can be answered first from cache and
 * then from the network, and both replies pass through analyzeData into refreshAdapter. The
 * inherited page counter, dataList and cacheData are shared by these steps. Cached rows are shown
 * at once and then swapped for the network rows of the same page, and page advances after a full
 * network page or when an empty reply follows a full cached page.
 */
package com.sh.labor.book.fragment.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.MyJfDetailListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.my.MyJfDetailModel;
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
public class MyJfDetailFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.common_recycler)
    XRecyclerView recyclerList;

    MyJfDetailListAdapter adapter;
    String columnType = "";

    List<MyJfDetailModel> dataList;
    List<MyJfDetailModel> cacheData;

    /**
     * Set by refresh and load-more so that later requests skip the blocking dialog; nothing in
     * this class resets it.
     */
    boolean isRefresh = false;

    /**
     * The type goes into the arguments Bundle, which Android keeps when it recreates the fragment;
     * fetchData reads it back under the key "type".
     */
    public static MyJfDetailFragment newInstance(String type) {
        MyJfDetailFragment f = new MyJfDetailFragment();
        Bundle bd = new Bundle();
        bd.putString("type", type);
        f.setArguments(bd);
        return f;
    }

    @Override
    public void fetchData() {
        columnType = getArguments().getString("type");

        dataList = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new MyJfDetailListAdapter(R.layout.my_jf_detail_item, dataList);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setAdapter(adapter);
        recyclerList.setLoadingListener(this);

        getData();
    }

    private void getData() {
        if (!isRefresh) {
            showLoadingDialog();
        }
        // The query carries the column type and the current page, which onRefresh sets to 1 or
        // which was advanced after the last full page.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MemberApi/GetMyIntegralHistory"));
        params.addQueryStringParameter("my_integral_type", columnType);
        params.addQueryStringParameter("page", page + "");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String cacheResult) {
                analyzeData(cacheResult, true);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeData(result, false);

                // Only the network reply ends the refresh and load-more indicators, so they stay
                // visible while cached rows are on screen.
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                recyclerList.loadMoreComplete();
                recyclerList.refreshComplete();
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog();

        // An empty reply leaves the rows unchanged. If the previous cached reply was a full page
        // of 10, those rows are kept as that page: page moves on, and cacheData is cleared so the
        // next network reply does not remove them. Example: the cache shows 10 rows for page 2,
        // the network returns empty, and page becomes 3.
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<MyJfDetailModel> list = MyJfDetailModel.getDetailListAsJson(obj.optJSONObject("result").optJSONArray("my_integral_info_list"));
                    // refreshAdapter runs before cacheData is replaced, so a network reply can
                    // still remove the rows that the previous cached reply added.
                    refreshAdapter(list, isCache);
                    // Only cached rows are remembered here. They are the same objects that were
                    // added to dataList, so the later removeAll finds them.
                    if (isCache) {
                        cacheData.clear();
                        if (null != list) {
                            cacheData.addAll(list);
                        }
                    }
                } else {
                    // A non-success return code shows the server's message and keeps the current
                    // rows and page.
                    showToast(obj.optString("return_msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshAdapter(List<MyJfDetailModel> list, boolean isCache) {
        if (null != list) {
            // Page 1 replaces every row, so cached rows from an earlier reply need no separate
            // removal.
            if (page == 1) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                //如果不是缓存数据，则先移除前一次获取到的缓存数据
                if (!isCache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }

            // A reply shorter than 10 rows is the last page. Example: page 2 returns 10 network
            // rows, so page becomes 3 and load-more stays on; with 7 rows load-more turns off and
            // page stays 2.
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                if (!isCache) {
                    page++;//如果不是缓存数据，则设置下一页数据的page值
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            // A null list ends paging, and the empty view appears only when no rows were loaded
            // before.
            recyclerList.setLoadingMoreEnabled(false);
            if (dataList.size() == 0) {
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page makes refreshAdapter replace the rows instead of appending.
        page = 1;
        isRefresh = true;

        getData();
    }

    @Override
    public void onLoadMore() {
        // page is left as it is, because it was already advanced after the last full network page.
        isRefresh = true;

        getData();
    }
}
