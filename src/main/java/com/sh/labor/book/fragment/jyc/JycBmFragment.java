/*
 * Shows a paged list of activity entries for category 803 in a pull-to-refresh list, ten rows per
 * request. Each request goes through WebUtils.doGet, whose callback can report cached data and
 * network data. The current page's cached rows are held in activityCaches so the network reply can
 * swap them out of activityInfo. The page counter is set by refresh, load-more and fetchData
 * before every request, and it is rolled back when a load-more fails with nothing shown.
 */
package com.sh.labor.book.fragment.jyc;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.skt.SktActivityAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.ActivityInfo;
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
 * 报名fragment
 */
@ContentView(R.layout.fragment_jyc_bm)
public class JycBmFragment extends LazyFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;
    /**
     * Created by notifyAdapter on the first reply and reused after that.
     */
    private SktActivityAdapter listAdapter;
    /**
     * All rows shown so far, across pages; the adapter is built on this list.
     */
    private List<ActivityInfo> activityInfo = new ArrayList<>();
    private int page = 1;
    /**
     * Rows of the page being loaded: filled from cache first, then replaced by network rows. Its
     * size decides whether more pages are offered.
     */
    private List<ActivityInfo> activityCaches = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //利用线性布局进行布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_news.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more gestures come back to onRefresh and onLoadMore.
        lv_news.setLoadingListener(this);

    }

    private void getData() {
        showLoadingDialog();
        // Cleared per request, so an empty list in onError means this page produced no rows.
        activityCaches.clear();
        String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetActivityInformationList");
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("category_id", "803");
        params.addQueryStringParameter("column_code", "11");
        params.addQueryStringParameter("page", page + "");
        params.addQueryStringParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                activityCaches.addAll(analysisData(result, true));
                // Page 1 replaces the whole list; later pages append after the rows already shown.
                if (page == 1) {
                    activityInfo.clear();
                }
                activityInfo.addAll(activityCaches);
                notifyAdapter();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    if (page == 1) {
                        activityInfo.clear();
                    }
                    // Takes out the rows this page added from cache (matched with equals), so they
                    // are not shown twice next to the network rows.
                    activityInfo.removeAll(activityCaches);
                    activityCaches.clear();
                    activityCaches.addAll(analysisData(result, false));
                    activityInfo.addAll(activityCaches);
                }
                notifyAdapter();
                // Any count other than exactly 10 is treated as the last page; e.g. 7 rows turns
                // load-more off. If the network result is null, the cached row count decides.
                if (activityCaches.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }

                lv_news.loadMoreComplete();
                lv_news.refreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                // A failed load-more that got no cached rows undoes the increment from onLoadMore,
                // so the next attempt asks for the same page.
                if (page > 1 && activityCaches.isEmpty()) {
                    page--;
                }
                lv_news.loadMoreComplete();
                lv_news.refreshComplete();
                showToast("网络异常");
            }
        });
    }

    public void notifyAdapter() {
        if (listAdapter == null) {
            listAdapter = new SktActivityAdapter(R.layout.skt_activity_item, activityInfo, 3);
            lv_news.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(activityInfo);
        }
        // The empty view is only set when the first page has no rows; an empty later page leaves
        // the existing rows alone.
        if (page == 1 && activityInfo.size() == 0) {
            setEmpty(listAdapter);
        }
    }

    /**
     * Returns an empty list when the JSON can't be parsed or return_code is not SUCCESS_ID. Only a
     * network reply shows the server's return_msg as a toast; a cached reply fails silently.
     */
    public List<ActivityInfo> analysisData(String result, boolean isCache) {
        int code;
        List<ActivityInfo> temacInfos = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            code = object.getInt("return_code");
            if (!isCache) {
                if (code == WebUtils.SUCCESS_ID) {
                    temacInfos = getData(object.getJSONArray("list"));
                } else {
                    showToast(object.getString("return_msg"));
                }
            } else {
                if (code == WebUtils.SUCCESS_ID) {
                    temacInfos = getData(object.getJSONArray("list"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temacInfos;
    }


    /**
     * Converts each element with ActivityInfo.getActivityInfo; any exception stops the loop, and
     * the rows converted before it are returned.
     */
    public List<ActivityInfo> getData(JSONArray list) {
        List<ActivityInfo> infos = new ArrayList<>();
        try {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.getJSONObject(i);
                infos.add(ActivityInfo.getActivityInfo(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    @Override
    public void fetchData() {
        // fetchData and onRefresh both restart at page 1, so the reply clears the rows already
        // shown.
        page = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
