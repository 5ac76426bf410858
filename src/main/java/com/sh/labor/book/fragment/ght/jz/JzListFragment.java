/*
 * Shows a paged news list for one column, identified by column_id and column_code from the
 * arguments, loading 10 entries per page. Each request may produce a cached result and then a
 * network result for the same page. For pages after the first, the entries from the cached result
 * are tracked in cacheData so the network result can replace them instead of duplicating them. The
 * page counter advances only on a full network page, or on an empty result after a full cached
 * page. Clicking an entry greys its title, records it as clicked and opens NewsActivity. Refresh
 * resets to page 1 and, for two host activity types, also reloads their banners.
 */
package com.sh.labor.book.fragment.ght.jz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.ght.jz.JzChildActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.adapter.ListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.Information;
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

@ContentView(R.layout.common_recycler_list)
public class JzListFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.common_recycler)
    XRecyclerView recyclerList;
    ListAdapter adapter;
    Activity activity;
    /**
     * Defaults apply only until fetchData reads the arguments set by newInstance.
     */
    String columnId = "";
    String columnCode = "";

    boolean isRefresh = false;
    List<Information> dataList;
    /**
     * The entries from the most recent cached result, used to strip that cached copy from dataList
     * when network data for the same page arrives.
     */
    List<Information> cacheData;

    /**
     * The second argument is stored under column_code and sent as that parameter, despite its
     * name.
     */
    public static JzListFragment newInstance(String id, String title) {
        JzListFragment myFragment = new JzListFragment();
        Bundle bd = new Bundle();
        bd.putString("column_id", id);
        bd.putString("column_code", title);
        myFragment.setArguments(bd);
        return myFragment;
    }

    @Override
    public void fetchData() {
        activity = getActivity();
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
                Information information = (Information) v.getTag();
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                // The title turns grey at once as read feedback, and setClickStatus records the
                // entry id.
                tv_title.setTextColor(Color.parseColor("#b5b5b5"));
                CommonUtils.setClickStatus(information.getId());
                String cover = "";
                // The first cover is passed on, or an empty string when the entry has none.
                if (information.getCovers().size() == 0) {
                    cover = "";
                } else {
                    cover = information.getCovers().get(0);
                }

                Intent mIntent = NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0, cover, information.getTitle());
                mIntent.putExtra("title", information.getTitle());
                startActivity(mIntent);
            }
        });
        recyclerList.setLoadingListener(this);
    }

    private void getData() {
        if (!isRefresh) {
            showLoadingDialog();
        }
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addBodyParameter("page", page + "");
        // The page size of 10 matches the "exactly 10" checks that decide whether another page
        // exists.
        params.addBodyParameter("page_size", "10");
        params.addBodyParameter("column_code", columnCode);
        params.addBodyParameter("column_id", columnId);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                analyzeData(result, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }
        });
    }

    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog();
        // Stops whichever spinner matches the page being loaded: refresh on page 1, load-more
        // otherwise.
        if (page == 1) {
            recyclerList.refreshComplete();
        } else {
            recyclerList.loadMoreComplete();
        }
        if (TextUtils.isEmpty(result)) {
            // An empty result after a full cached page of 10 still advances the page and forgets
            // the cache, since the cached result never advanced it.
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    JSONArray array = obj.optJSONArray("list");
                    List<Information> list = Information.getInformationListAsJson(array);
                    refreshAdapter(list, isCache);
                    // This runs after refreshAdapter, so a network result removes the previous
                    // cached result before cacheData is replaced by the new one.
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

    private void refreshAdapter(List<Information> list, boolean isCache) {
        if (list != null) {
            // Page 1 replaces the whole list, so a refresh drops older pages.
            if (page == 1) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                // 网络数据到达时替换掉先前显示的缓存数据
                if (!isCache) {
                    // Only network data removes the cached entries for this page; a cached result
                    // is simply appended.
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // Fewer than 10 entries means the last page. A full page of network data moves on, so
            // 10 items on page 1 makes the next request ask for page 2. A full cached page leaves
            // the counter alone so the network result targets the same page.
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                if (!isCache) {
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            // A missing list turns off loading more, and the empty view appears only when nothing
            // is shown yet.
            recyclerList.setLoadingMoreEnabled(false);
            if (dataList.size() == 0) {
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //初始化变量参数
        activity = (Activity) context;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes refreshAdapter replace the list, and isRefresh keeps the loading dialog
        // hidden.
        page = 1;
        isRefresh = true;
        getData();
        if (activity instanceof JzChildActivity) {
            ((JzChildActivity) activity).getBannerData();
        } else if (activity instanceof NewestHdActivity) {
            ((NewestHdActivity) activity).getBannerData();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current page, which the last full network result already advanced.
        isRefresh = true;
        getData();
    }
}
