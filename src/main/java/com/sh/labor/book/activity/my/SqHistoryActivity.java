/*
 * Shows the member's application records as a paged list with pull-to-refresh and load-more.
 * getList requests the current page, and the callback can deliver cached data first and network
 * data afterwards. resoleData merges each delivery into msList and pushes that list to the
 * adapter. Rows parsed from the cache are also copied into cacheMsList, so the network delivery
 * can drop them before adding its own rows. A broadcast with the action COM.LABOR.BOOK.RECEIVER
 * triggers a refresh from page 1 while the activity is alive.
 */
package com.sh.labor.book.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.my.MySqHistoryAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.my.MySqListModel;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sq_history)
public class SqHistoryActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired.
     */
    BroadcastReceiver refreshReceiver;
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.xrecycler_list)
    private XRecyclerView recyclerView;
    IntentFilter dynamic_filter;

    private MySqHistoryAdapter listAdapter;

    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore raises
     * it.
     */
    private int page = 1;

    List<MySqListModel> msList = new ArrayList<>();
    /**
     * Holds only the rows the cache delivered for the current request; it is emptied at the start
     * of each getList.
     */
    List<MySqListModel> cacheMsList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        //动态注册广播
        dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("COM.LABOR.BOOK.RECEIVER");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh();
            }
        };
        registerReceiver(refreshReceiver, dynamic_filter);

        _tv_title.setText("申请记录");
        getList();
        recyclerView.setLoadingListener(this);
    }

    private void getList() {
        cacheMsList.clear();
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/MemberApi/GetMemberApplicationList"));
        params.addBodyParameter("application_type", "0");
        params.addBodyParameter("page", "" + page);
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                dismissLoadingDialog();
                try {
                    resoleData(new JSONObject(result), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both completion calls are made whichever gesture started the request, so the
                // refresh header and the load-more footer both stop.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onNetWorkData(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    Log.i("net---->", result);
                    try {
                        // Removes rows equal to the ones the cache already added for this request
                        // before the network rows are parsed, so the same page does not appear
                        // twice. On page 1, resoleData clears the whole list anyway.
                        if (cacheMsList.size() != 0)
                            msList.removeAll(cacheMsList);
                        resoleData(new JSONObject(result), false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_LONG);
                CommonUtils.printLog(ex.getMessage());
                // Undoes onLoadMore's increment when a later page fails and the cache showed
                // nothing, so the next load-more asks for the same page again. If cached rows were
                // shown, the page stays advanced.
                if (page > 1 && cacheMsList.size() == 0)
                    page--;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }


      //解析数据
    private void resoleData(JSONObject jsonObject, Boolean acahe) {
        // Page 1 replaces the whole list; later pages are appended to it.
        if(page==1){
            msList.clear();
        }

        JSONArray objj = new JSONArray();
        objj = jsonObject.optJSONArray("member_application_list");

        if (objj != null) {
            try {

                // A page with fewer than 10 rows is treated as the last one and turns load-more
                // off; 10 or more turns it back on.
                if(objj.length()<10){
                    recyclerView.setLoadingMoreEnabled(false);
                }else {
                    recyclerView.setLoadingMoreEnabled(true);
                }

                for (int i = 0; i < objj.length(); i++) {
                    JSONObject object = objj.getJSONObject(i);
                    msList.add(MySqListModel.getMySqListModel(object));
                    if (acahe)
                        cacheMsList.add(MySqListModel.getMySqListModel(object));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The first delivery creates the adapter over msList; later deliveries pass the same list
        // back through setNewData.
        if (listAdapter == null) {
            listAdapter = new MySqHistoryAdapter(R.layout.my_sq_history_item, msList);
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(msList);
        }

        // The empty view is set only when page 1 produced no rows at all.
        if(1==page&&msList.size()==0){
            setEmpty(listAdapter);
        }
    }

    @Event(R.id._iv_back)
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getList();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is lowered again if the request fails with no cached rows.
        page++;
        getList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        unregisterReceiver(refreshReceiver);
    }
}
