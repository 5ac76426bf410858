/*
 * Shows a pull-to-refresh list of activities for the category given by the "id" argument. Category
 * 1 loads one unpaged list from an external activity service, and any other category loads
 * ten-item pages from the member activity API. fetchData reads the argument, builds the list and
 * adapter through initData and fires the first request; onRefresh and onLoadMore reuse the same
 * two loaders. Both loaders pass parsed items to refreshAdapter, which owns the shared page
 * counter: it replaces the list on page 1, appends on later pages, and advances page only after a
 * full page, so onLoadMore never touches it. Tapping a row opens NewsActivity with that row's
 * detail URL.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.hlg.PxykListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.my.MyJoinHdModel;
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
 * description：活动列表
 * <p>typeId 为 1 时加载欢乐谷活动，其余按 type_id 分页加载
 */

@ContentView(R.layout.common_recycler_list)
public class CommonHdFragment extends LazyFragment implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.common_recycler)
    XRecyclerView xRecyclerView;

    /**
     * Backing list handed to the adapter in initData; refreshAdapter clears and refills or appends
     * to this same instance rather than replacing it.
     */
    List<MyJoinHdModel> allDataList;
    PxykListAdapter adapter;
    /**
     * Suppresses the blocking loading dialog for requests started by pull-to-refresh or load-more,
     * which show their own indicator. It is set but never cleared here, so after the first such
     * gesture no later request shows the dialog.
     */
    boolean isRefreshOrLoad = false;
    /**
     * Page sent with the next request. It starts at 1, is reset by onRefresh, and is incremented
     * only in refreshAdapter after a full page arrives, so it already points at the next page when
     * onLoadMore runs.
     */
    int page = 1;
    /**
     * Category chosen by the "id" argument; 1 takes the unpaged external list, other values the
     * paged API.
     */
    int typeId;


    /**
     * The position is stored under the key "id" and becomes typeId in fetchData.
     */
    public static CommonHdFragment newInstance(int position) {
        CommonHdFragment fragment = new CommonHdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before any loader, because the callbacks use allDataList, adapter and the
     * recycler's listener; fetchData calls it first.
     */
    public void initData() {
        allDataList = new ArrayList<MyJoinHdModel>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        adapter = new PxykListAdapter(R.layout.common_hd_pl, allDataList, new MyOnClickListener());
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Restarting from page 1 makes refreshAdapter replace the list instead of appending to it.
        page = 1;
        isRefreshOrLoad = true;

        if (1 == typeId) {
            getMyHlgHdData();
        } else {
            getMyHd();
        }
    }

    @Override
    public void onLoadMore() {
        // Page is not incremented here: refreshAdapter already moved it forward after the last
        // full page, and load-more is switched off after a short page.
        isRefreshOrLoad = true;

        if (1 == typeId) {
            getMyHlgHdData();
        } else {
            getMyHd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    private void getMyHd() {
        // Keeps the paged API from being called for the unpaged category.
        if (1 == typeId) return;

        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoad) {
            showLoadingDialog();
        }

        RequestParams params = new RequestParams(WebUtils.getRequestUrl
                ("api2/ConsultingInfoApi/GetMemberActiveList"));
        params.addBodyParameter("type_id", "" + typeId);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // refreshAdapter may bump page after a full cached page; restoring it makes
                    // the network response for the same request count as the same page. For
                    // example, ten cached items for page 2 would move page to 3, and without this
                    // reset the network result would be handled as page 3.
                    int requestPage = page;
                    try {
                        analyzeData(new JSONObject(result));
                        page = requestPage;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                // Checked before parsing, because refreshAdapter may increment page; it decides
                // which indicator this request started.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only a success return_code is parsed; any other code shows the server's
                        // return_msg and leaves the list unchanged.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            analyzeData(obj);
                        } else {
                            showToast(obj.optString("return_msg"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

    }

    private void analyzeData(JSONObject obj) {
        if (obj != null) {
            // Items sit under result.actived_list; a response without a result object leaves the
            // list and load-more state untouched.
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                List<MyJoinHdModel> joinHdModels = MyJoinHdModel.getJoinModelListAsJson(result
                        .optJSONArray("actived_list"));
                refreshAdapter(joinHdModels);
            }
        }
    }

    /**
     * Merges one batch of items into the list and adapter and decides whether load-more stays on.
     * A null batch means no data: load-more is turned off, and the empty view appears only if
     * nothing was shown before.
     */
    private void refreshAdapter(List<MyJoinHdModel> joinHdModels) {
        // 有数据
        if (joinHdModels != null) {
            // 从第2页开始到最后一页都走这
            if (page > 1) {
                allDataList.addAll(joinHdModels);
                adapter.setNewData(allDataList);
            } else {
                allDataList.clear();
                allDataList.addAll(joinHdModels);
                adapter.setNewData(allDataList);
            }

            // Ten matches the page_size sent with the request. A shorter page is treated as the
            // last one and turns off load-more. Only a full page advances the page: ten items on
            // page 1 set page to 2, while seven items leave page at 1 and stop further loading.
            // The type 1 list is unpaged, so it never advances the page.
            if (joinHdModels.size() != 10 || 1 == typeId) {
                xRecyclerView.setLoadingMoreEnabled(false);
            } else {
                page++;
                xRecyclerView.setLoadingMoreEnabled(true);
            }
        }
        // 没有数据
        else {
            xRecyclerView.setLoadingMoreEnabled(false);
            if (allDataList.size() == 0) {
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt falls back to -1 only when the key is missing; with no arguments at all,
            // typeId keeps its default of 0 and takes the paged path.
            typeId = bundle.getInt("id", -1);
        }
        initData();

        if (1 == typeId) {
            getMyHlgHdData();
        } else {
            getMyHd();
        }
    }

    /**
     * Loads the unpaged activity list for the logged-in user's uuid. Because typeId is 1 here,
     * refreshAdapter never advances page and always turns load-more off, so page stays 1 and each
     * response replaces the list.
     */
    private void getMyHlgHdData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoad) {
            showLoadingDialog();
        }

        RequestParams params = new RequestParams("http://activity.cluster.example" +
                "/hudong/index.php?s=/addon/Activity/Activity/get_activity_by_uid");
        params.addBodyParameter("uuid", SgsApplication.app.getLoginUserId());
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Unlike getMyHd, the cached result is parsed with no empty check and no page
                // restore; no restore is needed because this list never advances page.
                try {
                    analyzeHlgData(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            analyzeHlgData(obj);
                        } else if (1000 == obj.optInt("return_code")) {
                            setEmpty(adapter);
                            xRecyclerView.setLoadingMoreEnabled(false);
                        } else {
                            showToast(obj.optString("return_msg"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getMyHd, no error toast appears here; the indicators are stopped and the
                // message is only logged.
                dismissLoadingDialog();
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                CommonUtils.printLog(ex.getMessage());
            }
        });
    }

    private void analyzeHlgData(JSONObject obj) {
        if (obj != null) {
            List<MyJoinHdModel> hlgDataList = MyJoinHdModel.getHlgJoinModelListAsJson(obj
                    .optJSONArray("data"));
            refreshAdapter(hlgDataList);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tapped row's model is read from the view's tag.
            MyJoinHdModel model = (MyJoinHdModel) v.getTag();

            Intent intent = new Intent();
            switch (typeId) {
                // -1 means the fragment was created without an "id" key, so taps are ignored.
                case -1:
                    break;
                case 1:

                    String url = model.getDetailUrl();
                    // The user id is joined with & rather than ?, so the detail URL is expected to
                    // already carry a query string.
                    url = url + "&user_id=" + SgsApplication.getsInstance().getLoginUserId();
                    intent.setClass(mContext, NewsActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("rid", "");
                    intent.putExtra("resources_type", "");
                    intent.putExtra("imageUrl", model.getActiveFileUrl());
                    intent.putExtra("title", "欢乐谷");
                    startActivity(intent);
                    break;
                default:
                    // Other categories pass the row's own active id and type id to
                    // NewsActivity.getIntent.
                    startActivity(NewsActivity.getIntent(mContext, model.getDetailUrl(), model
                                    .getActiveId(), model.getTypeId(), model.getActiveFileUrl(),
                            model.getActiveTitle()));
                    break;
            }
        }
    }
}
