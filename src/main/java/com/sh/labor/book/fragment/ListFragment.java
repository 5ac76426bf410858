/*
 * Shows one column's paged article list in a lazily loaded fragment. fetchData reads the column id
 * and code from the arguments, wires the adapter and starts getData. getData may receive a cached
 * response and then a network response for the same page, and both go to analyzeData. cacheData
 * and the page counter let the network result replace the rows the cache added, and only network
 * pages advance paging. onRefresh and onLoadMore re-enter getData, and a tapped row opens
 * NewsActivity.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.LazyFragment;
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

/**
 * 栏目列表
 */
@ContentView(R.layout.common_recycler_list)
public class ListFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    /**
     * Filled in by view injection from the layout named in ContentView, so it is only usable after
     * the view is created.
     */
    @ViewInject(R.id.common_recycler)
    XRecyclerView recyclerList;
    ListAdapter adapter;
    String columnId = "";
    String columnCode = "";
    List<Information> dataList;
    /**
     * Holds the rows from the most recent cached response, so a later network response for the
     * same page can remove them before adding its own.
     */
    List<Information> cacheData;
    /**
     * Once set by a pull-to-refresh or load-more, it stays true, so later loads no longer show the
     * full loading dialog.
     */
    boolean isRefresh = false;

    /**
     * Arguments must be set here, because fetchData reads both keys back from getArguments().
     */
    public static ListFragment newInstance(String column_id,String column_code) {
        ListFragment fragment = new ListFragment();
        Bundle bd = new Bundle();
        bd.putString("column_id", column_id);
        bd.putString("column_code", column_code);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * Runs when the lazy fragment first fetches. Lists and adapter are created before getData,
     * since the callbacks write into them.
     */
    @Override
    public void fetchData() {
        columnId = getArguments().getString("column_id");
        columnCode = getArguments().getString("column_code");
        cacheData = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new ListAdapter(dataList);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setAdapter(adapter);
        getData();
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each row view with its Information; the cast
                // fails if it does not.
                Information information = (Information) v.getTag();
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                // Greys the title right away and records the id through
                // CommonUtils.setClickStatus, so the row shows as already read.
                tvTitle.setTextColor(Color.parseColor("#b5b5b5"));
                CommonUtils.setClickStatus(information.getId());
                String cover = "";
                // Articles without covers get an empty string, so only the first cover, if any, is
                // passed on.
                if(information.getCovers().size() == 0){
                    cover = "";
                }else {
                    cover = information.getCovers().get(0);
                }
                Intent mIntent = NewsActivity.getIntent(mContext,
                        information.getDetailUrl(),
                        information.getId(), 0, cover,
                        information.getTitle());
                mIntent.putExtra("title", information.getTitle());
                startActivity(mIntent);
            }
        });
        recyclerList.setLoadingListener(this);
    }

    private void getData() {
        if (!isRefresh) {
            showLoadingDialog(); //显示加载页
        }
        // Requests ten items of the current page, filtered by both column code and column id.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");
        params.addBodyParameter("column_code",columnCode);
        params.addBodyParameter("column_id",columnId);
        // The callback can deliver cached data before network data. The boolean passed to
        // analyzeData tells the two apart.
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeData(result, false);
            }

            // On failure, both the refresh and load-more indicators are stopped so the list can be
            // pulled again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog(); //隐藏加载页
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog(); //隐藏加载页
        // Page 1 is used to tell a refresh apart from a load-more when stopping the indicator.
        if (page == 1) {
            recyclerList.refreshComplete();
        } else {
            recyclerList.loadMoreComplete();
        }
        // An empty network response after a full cached page means that page is accepted as shown.
        // For example, if the cache gave 10 rows for page 1, page becomes 2 and cacheData is
        // cleared so those rows are not removed later.
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                // Only a return_code equal to WebUtils.SUCCESS_ID updates the list; any other code
                // shows the server's return_msg.
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<Information> list = Information.getInformationListAsJson(obj.optJSONArray("list"));
                    refreshAdapter(list, isCache);
                    // Cached rows are kept after the adapter update, ready for the network
                    // response to swap them out.
                    if (isCache) {
                        cacheData.clear();
                        if (list != null) {
                            cacheData.addAll(list);
                        }
                    }
                } else {
                    String msg = obj.optString("return_msg");
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 replaces the whole list. Later pages append, and a network result first removes the
     * cached rows for that page. For example, 10 rows shown plus 10 cached rows for page 2 makes
     * 20; the network's 10 replace the cached 10, giving 20 again.
     */
    private void refreshAdapter(List<Information> list, boolean isCache) {
        if (list != null) {
            if(page == 1){
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }else{
                if (!isCache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // Fewer than 10 rows marks the last page. A full page enables load-more, but only
            // network data advances page, so cached data never skips a page.
            if(10 != list.size()){
                recyclerList.setLoadingMoreEnabled(false);
            }else{
                if(!isCache){
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        }else{
            // A null list stops paging and shows the empty view only if nothing is on screen yet.
            recyclerList.setLoadingMoreEnabled(false);
            if(dataList.size() == 0){
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes refreshAdapter clear and reload the list.
        page = 1;
        isRefresh = true;
        getData();
    }

    @Override
    public void onLoadMore() {
        // page already points at the next page, because refreshAdapter advanced it after the last
        // full network page.
        isRefresh = true;
        getData();
    }
}
