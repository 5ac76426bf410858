/*
 * Loads a paged list of activities from a remote endpoint and shows it in a pull-to-refresh
 * recycler. fetchData wires the recycler and its listeners, then calls getDate. getDate sends the
 * current page, parses the reply with analysisData, appends the rows to the shown list and
 * advances the page. Refresh resets the page to 1 and also asks the host activity to reload its
 * banner. The page counter and the loading dialog belong to the base class. The host must be a
 * NewestHdActivity.
 */
package com.sh.labor.book.fragment.hlg;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.adapter.hlg.NewestHdAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.hlg.NewestActivityInfo;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.common_recycler_list)
public class HdssBmcyFragment extends LazyFragment {
    @ViewInject(R.id.common_recycler)
    private XRecyclerView lv_news;
    /**
     * Host activity, captured in fetchData and used by pull-to-refresh to reload the banner.
     */
    NewestHdActivity activity;
    //    	Boolean for refresh and loadmore
    boolean isRefreshOrLoadMore = false;
    /**
     * All rows shown so far. The adapter is given this list.
     */
    private List<NewestActivityInfo> informations = new ArrayList<>();
    /**
     * Rows from the latest reply only. It is cleared at the start of each request and used to
     * decide paging.
     */
    public List<NewestActivityInfo> cacheInformations = new ArrayList<>();

    private NewestHdAdapter mListAdapter = null;

    @Override
    public void fetchData() {
        // This cast throws if the fragment is hosted by any other activity type.
        this.activity = (NewestHdActivity) getActivity();
        lv_news.setLayoutManager(new LinearLayoutManager(mContext));
        lv_news.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefreshOrLoadMore = true;
                page = 1;
                getDate();
                HdssBmcyFragment.this.activity.getBannerData();
            }

            @Override
            public void onLoadMore() {
                isRefreshOrLoadMore = true;
                getDate();
            }
        });
        // Initial load uses the page value already held by the base class.
        getDate();
    }

    private void getDate() {
        // Cleared before the request so a failed call leaves it empty rather than holding the
        // previous page.
        cacheInformations.clear();

        RequestParams params = new RequestParams("http://activity.host.example/hudong/index.php?s=/addon/Activity/Activity/get_activity_list");
        params.addBodyParameter("page_number", page + "");
        // Page size is fixed at 10. The "exactly 10 rows" test below depends on this value.
        params.addBodyParameter("page_size", "10");
        //      增加等待框
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }

        WebUtils.doGetNoCache(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // A first-page reply replaces everything shown, so refresh does not append to
                // stale rows.
                if (page == 1) {
                    informations.clear();
                }
                cacheInformations.addAll(analysisData(result, true));
                informations.addAll(cacheInformations);
                initList();
                // The page advances whenever any rows came back. For example, page 2 returning 4
                // rows moves to page 3, but loading more is then turned off.
                if (cacheInformations.size() > 0) {
                    page += 1;
                }
                // Only a full page of 10 keeps load-more on. Anything shorter, including 0 rows,
                // is treated as the end of the list.
                if (cacheInformations.size() != 10) {
                    lv_news.setLoadingMoreEnabled(false);
                } else {
                    lv_news.setLoadingMoreEnabled(true);
                }
                // Both spinners are stopped regardless of whether this call came from refresh or
                // load-more.
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                lv_news.refreshComplete();
                lv_news.loadMoreComplete();
                showToast("网络异常!");
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns an empty list when return_code differs from WebUtils.SUCCESS_ID, when activity_list
     * is missing or empty, or when the JSON is malformed. On a parse error partway through the
     * array, the rows parsed before it are kept.
     */
    public List<NewestActivityInfo> analysisData(String data, boolean isCache) {
        List<NewestActivityInfo> temp_informations = new ArrayList<NewestActivityInfo>();
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getInt("return_code") == WebUtils.SUCCESS_ID) {
                JSONArray list = resultJson.optJSONObject("data").optJSONArray("activity_list");
                if (list == null || list.length() == 0) {
                    return temp_informations;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject jsonObject = list.getJSONObject(i);
                    NewestActivityInfo information = NewestActivityInfo.getActivityInfo(jsonObject);
                    temp_informations.add(information);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp_informations;
    }

    private void initList() {
        // The adapter is created once and reused. Later pages only hand it the same backing list
        // through setNewData.
        if (mListAdapter == null) {
            mListAdapter = new NewestHdAdapter(R.layout.common_hd_item, informations);
            mListAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items open only for logged-in users. The clicked item arrives as the view's
                    // tag.
                    if (!checkLogin()) {
                        return;
                    }
                    NewestActivityInfo information = (NewestActivityInfo) v.getTag();
                    startActivity(NewsActivity.getIntent(mContext, information.getActivity_link(),
                            "", 7, information.getActivity_img(), information.getActivity_name()));
                }
            });

            lv_news.setAdapter(mListAdapter);
        } else {
            mListAdapter.setNewData(informations);
        }
        // Runs before the page counter is advanced, so page 1 here means the first page has just
        // loaded with no rows.
        if (page == 1 && informations.size() == 0) {
            setEmpty(mListAdapter);
        }
    }

}
