/*
 * Shows a paged article list for one of two columns picked by a pair of radio buttons, with both
 * column codes and both button labels passed in through newInstance. fetchData, run by the lazy
 * base class, reads those arguments, builds the adapter, checks a button from the activity's
 * wktRbSelectType and sends the first request. Pull-to-refresh, load-more and tab switches all
 * lead to getData. Its callback may deliver cached text through onCacheData and server text
 * through onNetWorkData, and analyzeData and refreshAdapter use cacheData and the shared page
 * counter to swap cached rows for fresh ones instead of showing both. Tapping a row greys its
 * title, records the click and opens NewsActivity.
 */
package com.sh.labor.book.fragment.sgy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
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
 * @描述 市工影子列表的二级页面 ----> wkt的主要内容
 */

@ContentView(R.layout.fragment_sgy_wkt)
public class SgyChildCommonFragment extends LazyFragment implements XRecyclerView.LoadingListener{
    @ViewInject(R.id.sgy_wkt_kdwk_rb)
    RadioButton rbKdwk;
    @ViewInject(R.id.sgy_wkt_lmwk_rb)
    RadioButton rbLmwk;
    @ViewInject(R.id.recycler_list)
    XRecyclerView recyclerList;
    @ViewInject(R.id.sgy_wkt_rg)
    RadioGroup rg;

    CommonTabActivity activity;

    private int leadPosition = 1;//引导页的次数

    /**
     * Rows from the latest cached response; a later server response for the same page removes
     * these rows before appending its own.
     */
    List<Information> cacheData;
    List<Information> dataList;
    ListAdapter adapter;

    /**
     * When true, getData skips the loading dialog. Pull-to-refresh and load-more set it, and only
     * a tab switch clears it.
     */
    boolean isRefresh =false;

    /**
     * code1 and code2 are the column ids used for the first and second button, and title1 and
     * title2 are their labels. They are kept in the fragment arguments so fetchData can read them
     * back.
     */
    public static SgyChildCommonFragment newInstance(String code1,String code2,String title1,String title2) {
        SgyChildCommonFragment fragment = new SgyChildCommonFragment();
        Bundle bd = new Bundle();
        bd.putString("code1",code1);
        bd.putString("code2",code2);
        bd.putString("text1",title1);
        bd.putString("text2",title2);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * These stay empty until fetchData copies them from the arguments.
     */
    String columnCode1 = "";
    String columnCode2 = "";
    String text1 = "";
    String text2 = "";
    @Override
    public void fetchData() {
        // Needs arguments set by newInstance, because getArguments returns null when none were
        // set.
        columnCode1 = getArguments().getString("code1");
        columnCode2 = getArguments().getString("code2");
        text1 = getArguments().getString("text1");
        text2 = getArguments().getString("text2");

        activity = (CommonTabActivity)getActivity();
        cacheData = new ArrayList<>();
        dataList = new ArrayList<>();
        adapter = new ListAdapter(dataList);
        recyclerList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerList.setAdapter(adapter);

        rbKdwk.setText(text1);
        rbLmwk.setText(text2);

        // A wktRbSelectType of 1 selects the second button, and any other value selects the first.
        // The change listener is only attached at the line after refreshData, so this setChecked
        // fires no extra request.
        if (1 == activity.wktRbSelectType) {
            rbLmwk.setChecked(true);
        } else {
            rbKdwk.setChecked(true);
        }
        refreshData();
        recyclerList.setLoadingListener(this);
        rg.setOnCheckedChangeListener(new TopRgOnCheckedListener());

        //acitivity.wktRbSelectType = -1  说明是默认进入，因此需要设置默认值 -1——>表示没有进行初始化
        activity.wktRbSelectType = -1;

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked row's tag is read as its Information.
                Information information = (Information) v.getTag();
                ((TextView)v.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#b5b5b5"));

                CommonUtils.setClickStatus(information.getId());
                // A row with no covers passes an empty cover URL.
                String coverUrl = information.getCovers().size() == 0 ? "" : information.getCovers().get(0);
                Intent mIntent = NewsActivity.getIntent(mContext, information.getDetailUrl(), information.getId(), 0,coverUrl,information.getTitle());
                mIntent.putExtra("title", information.getTitle());
                startActivity(mIntent);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets activity as soon as the fragment is attached. fetchData casts and assigns it again.
        activity = (CommonTabActivity) context;
    }

    /**
     * Sends a GET for the given column at the current page with a fixed page size of 10, and shows
     * the loading dialog only when the call is not a refresh or load-more.
     */
    private void getData(String columnId,String columnCode) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/ConsultingInfoApi/GetConsultingInfoList"));
        params.addQueryStringParameter("column_id", columnId);
        params.addQueryStringParameter("column_code", columnCode);
        params.addQueryStringParameter("page", page + "");//页码
        params.addQueryStringParameter("page_size", 10 + "");
        if (!isRefresh) {
            showLoadingDialog();
        }
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String s) {
                analyzeData(s, true);
            }

            @Override
            public void onNetWorkData(String s) {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
                analyzeData(s, false);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure the spinners stop and the shown list is left as it was.
                dismissLoadingDialog();
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
                CommonUtils.printLog(throwable.getMessage());
            }
        });
    }

    /**
     * An empty body counts as a full page only if the last cached page held exactly 10 rows. For
     * example, if page 2 came from cache with 10 rows and the server body is empty, page becomes 3
     * and the cached rows stay on screen.
     */
    private void analyzeData(String result, boolean iscache) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(result)) {
            if (cacheData.size() > 0 && 10 == cacheData.size()) {
                page++;
                cacheData.clear();
            }
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                    List<Information> list = Information.getInformationListAsJson(obj.optJSONArray("list"));
                    refreshAdapter(list, iscache);
                    // cacheData is replaced only after refreshAdapter has run. A later server pass
                    // can then still remove the rows added by this cached pass.
                    if (iscache) {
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
                showToast("数据解析失败");
            }
        }
    }

    /**
     * Page 1 replaces every row. Later pages append, and a server pass first removes the rows that
     * the cached pass added. Trace: at page 1, a cached response of 10 rows is shown and page
     * stays 1. The server's 10 rows then replace them and page becomes 2, so the next load-more
     * asks for page 2.
     */
    private void refreshAdapter(List<Information> list, boolean iscache) {
        if (list != null) {
            if (page == 1) {
                dataList.clear();
                dataList.addAll(list);
                adapter.setNewData(dataList);
            } else {
                if (!iscache) {
                    dataList.removeAll(cacheData);
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
            }
            // Any count other than 10 is taken as the last page and turns load-more off.
            if (10 != list.size()) {
                recyclerList.setLoadingMoreEnabled(false);
            } else {
                if (!iscache) {
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            // A null list turns load-more off. The empty view appears only if nothing is shown
            // yet.
            recyclerList.setLoadingMoreEnabled(false);
            if (dataList.size() == 0) {
                setEmpty(adapter);
            }
        }
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        // Refresh restarts from page 1.
        page = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // page is not changed here, because the last full server page has already advanced it.
        isRefresh =true;
        refreshData();
    }

    /**
     * Only one button in the group can be checked, so this sends one request, always with column
     * code "03".
     */
    private void refreshData() {
        if (rbKdwk.isChecked()) {
            getData(columnCode1, "03");
        }
        if (rbLmwk.isChecked()) {
            getData(columnCode2, "03");
        }
    }

    private class TopRgOnCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // A tab switch restarts at page 1 with the loading dialog shown.
            page = 1;
            isRefresh = false;
            switch (checkedId) {

                case R.id.sgy_wkt_kdwk_rb:
                    getData(columnCode1, "03");
                    break;
                case R.id.sgy_wkt_lmwk_rb:
                    getData(columnCode2, "03");
                    break;
            }
        }
    }

}
