/*
 * Shows a paged list of teams fetched ten at a time from the QueryMyTeamList endpoint, with
 * pull-to-refresh and load-more on scroll. getData requests the current page. Its callback may
 * deliver a cached copy and then a network copy, and both pass through analyzeData into loadData,
 * which merges rows into allDataList and rebuilds every row view. cacheDataList keeps the last
 * cached page so the later network copy replaces those entries instead of duplicating them. The
 * page counter advances after a full page of ten arrives from the network, or after an empty
 * result that follows a full cached page.
 */
package com.sh.labor.book.activity.pyq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.pyq.MyTeamInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.xutils.callback.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @described : 我的小组, 分页
 */

@ContentView(R.layout.activity_my_team_more_list)
public class MyTeamMoreListActivity extends BaseActivity {

    /**
     * Scroll container whose load-more footer calls getData for the current page; loadData
     * switches that footer on or off.
     */
    @ViewInject(R.id.my_team_more_svf)
    ScrollViewFinal svf;

    /**
     * Holds one inflated row per team; it is emptied and refilled from allDataList on every load.
     */
    @ViewInject(R.id.my_team_more_container)
    LinearLayout containerLl;

    /**
     * Pull-to-refresh wrapper; getData's callbacks end its animation when the request was for page
     * 1.
     */
    @ViewInject(R.id.my_team_more_ptr)
    PtrClassicFrameLayout ptrLayout;

    @ViewInject(R.id._tv_title)
    TextView tvTitle;


    /**
     * Every team currently shown, in display order; page 1 replaces it and later pages append to
     * it.
     */
    List<MyTeamInfo> allDataList;
    /**
     * Teams from the most recent cached response, kept so a following network response can remove
     * them before adding its fresh copy.
     */
    List<MyTeamInfo> cacheDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("我的小组");

        allDataList = new ArrayList<>();
        cacheDataList = new ArrayList<>();

        getData();

        ptrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts from page 1 and sets the flag so getData skips the blocking
                // dialog, leaving only the pull animation.
                page = 1;
                isRefreshOrLoadMore = true;
                getData();
            }
        });


        svf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the current page, which loadData already advanced after the last full
                // network page; the flag is left as is, so the dialog still shows here if no
                // refresh has run yet.
                getData();
            }
        });
    }

    private void getData() {
        if (!this.isRefreshOrLoadMore) {
            showLoadingDialog();
        }

        // ?page={0}&page_size={1}
        RequestParams rp = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryMyTeamList"));
        rp.addBodyParameter("page", page + "");
        // The size 10 must match the 10 compared against in analyzeData and loadData, otherwise a
        // full page reads as the last one.
        rp.addBodyParameter("page_size", "10");
        WebUtils.doGet(rp, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached copies are drawn at once but never advance page, and they are remembered
                // in cacheDataList.
                analyzeData(result, true);
            }

            @Override
            public void onNetWorkData(String result) {
                // Captured before analyzeData because loadData may increment page, and the
                // captured value decides which spinner to stop. Example: page 1 returns ten teams,
                // page becomes 2, yet requestPage 1 still ends the pull-to-refresh.
                int requestPage = page;
                analyzeData(result, false);

                if (1 == requestPage) {
                    ptrLayout.onRefreshComplete();
                } else {
                    svf.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves page untouched, so the next load-more retries the same page.
                if (1 == page) {
                    ptrLayout.onRefreshComplete();
                } else {
                    svf.onLoadMoreComplete();
                }

                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Dismisses the dialog, then either handles an empty response or parses return_code and the
     * result array. A non-success code shows return_msg; malformed JSON is only logged, leaving
     * the list and page unchanged.
     */
    private void analyzeData(String result, boolean isCache) {
        dismissLoadingDialog();

        if (TextUtils.isEmpty(result)) {
            // An empty response after a cached page of exactly ten advances page, since the cache
            // path never does, and clears the cache. Example: the cache showed page 1's ten teams
            // and the network answers empty, so page becomes 2.
            if (cacheDataList.size() > 0 && 10 == cacheDataList.size()) {
                page++;
                cacheDataList.clear();
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                if(WebUtils.SUCCESS_ID == obj.optInt("return_code")) {

                    List<MyTeamInfo> list = MyTeamInfo.getTeamInfoListAsJson(obj.optJSONArray("result"));
                    // loadData runs before cacheDataList is updated, so on a network response it
                    // removes the previously cached entries, not the ones just parsed.
                    loadData(list, isCache);

                    if (isCache) {
                        cacheDataList.clear();

                        if (null != list) {
                            cacheDataList.addAll(list);
                        }
                    }
                } else {
                    showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Merges list into allDataList and rebuilds every row; a null or empty list changes nothing,
     * not even the load-more state.
     */
    private void loadData(List<MyTeamInfo> list, boolean isCache) {
        if (null != list && list.size() > 0) {

            // Page 1 replaces everything, so a refresh drops stale rows.
            if (1 == page) {
                allDataList.clear();
                allDataList.addAll(list);
            } else {
                if (!isCache) {
                    // Drops the rows drawn from the cached copy, matched by MyTeamInfo equality,
                    // before the network copy of that page is appended.
                    allDataList.removeAll(cacheDataList);
                }

                allDataList.addAll(list);
            }

            // Rows are rebuilt from allDataList each time rather than appended, so earlier rows
            // are recreated too.
            containerLl.removeAllViews();

            for (MyTeamInfo info : allDataList) {
                View v = getLayoutInflater().inflate(R.layout.pyq_index_my_team_item, null);

                SimpleDraweeView smd = (SimpleDraweeView) v.findViewById(R.id.pyq_my_item_img);
                smd.setImageURI(info.getTeamImgUrl());

                TextView nameTv = (TextView) v.findViewById(R.id.pyq_my_item_name);
                nameTv.setText(info.getTeamName());

                TextView typeTv = (TextView) v.findViewById(R.id.pyq_my_item_type);
                typeTv.setText(info.getGroupTypeName());

                // The team id is cast back to int on click, so the tag must hold an Integer.
                v.setTag(info.getTeamId());

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PyqMyGroupActivity.start(mContext, (int) v.getTag());
                    }
                });

                containerLl.addView(v);
            }

            // A short page marks the end of the list. Example: ten network rows on page 2 move
            // page to 3 and keep load-more on; four rows turn it off and leave page at 2.
            if (10 != list.size()) {
                svf.setHasLoadMore(false);
            } else {
                if (!isCache) {
                    page++;
                }

                svf.setHasLoadMore(true);
            }
        }
    }

    /**
     * The back icon closes the screen.
     */
    @Event({R.id._iv_back})
    private void click(View v) {
        switch (v.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
