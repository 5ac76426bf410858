/*
 * Lists team membership applications for one group and column type, with pull-to-refresh and
 * paging. fetchData calls initView, which reads the arguments, sets up the adapter and starts
 * getListData. Cached and network responses both pass through analyzeData and refreshAdapter.
 * cacheData and page work together so network rows replace cached rows and only network results
 * advance paging. Tapping a row opens TeamAuditingDetailActivity for a result, and
 * onActivityResult reloads page 1 when it returns.
 */
package com.sh.labor.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.pyq.TeamAuditingDetailActivity;
import com.sh.labor.book.adapter.pyq.TeamAuditingListAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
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
 * 小组身份待审核 or 已审核
 */
@ContentView(R.layout.common_recycler_list)
public class TeamAuditingFragment extends LazyFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.common_recycler)
    XRecyclerView recyclerList;
    TeamAuditingListAdapter adapter;
    /**
     * The adapter is built on this same list, and refreshAdapter changes it in place before
     * setNewData.
     */
    List<UserInfo> allDataList = new ArrayList<>();
    String groupId = "";
    /**
     * Sent as the request type and passed to the detail screen. The value "0" also shows the empty
     * view when the network returns nothing.
     */
    String columnType = "";
    /**
     * Starts at 1. It is advanced only by full network pages or by an empty network reply after a
     * full cached page.
     */
    int page = 1;
    /**
     * Once true, it stays true, so later loads skip the loading dialog.
     */
    boolean isRefreshOrLoadMore = false;

    /**
     * Rows from the last cached response, removed from allDataList when the network copy of a
     * later page arrives.
     */
    List<UserInfo> cacheData = new ArrayList<>();

    /**
     * Empty values are not stored, so getArguments().getString later yields null for them instead
     * of an empty string.
     */
    public static TeamAuditingFragment getInstance(String groupId, String columnType) {
        TeamAuditingFragment taf = new TeamAuditingFragment();
        Bundle bd = new Bundle();
        if (!TextUtils.isEmpty(groupId)) {
            bd.putString("group_id", groupId);
        }
        if (!TextUtils.isEmpty(columnType)) {
            bd.putString("column_type", columnType);
        }
        taf.setArguments(bd);
        return taf;
    }

    private void initView() {
        groupId = getArguments().getString("group_id");
        columnType = getArguments().getString("column_type");
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerList.setLayoutManager(llm);
        recyclerList.setLoadingListener(this);
        // MyOnClickListener is passed to the adapter so each row click opens the detail screen.
        adapter = new TeamAuditingListAdapter(R.layout.auditing_list_item, allDataList, new MyOnClickListener());
        recyclerList.setAdapter(adapter);
        getListData();
    }

    private void getListData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore) {
            showLoadingDialog(); //显示加载页
        }
        // Asks for ten applications of the current page, filtered by group id and type.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/GetTeamApplyList"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("type", columnType);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("page_size", "10");
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String result) {
                // Cached text is parsed as is. Unparseable text is only logged, and the loading
                // dialog stays until the network callback.
                try{
                    JSONObject obj = new JSONObject(result);
                    analyzeData(obj,true);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkData(String result) {
                // Indicators stop before parsing, so they end even if the response is empty or
                // malformed.
                dismissLoadingDialog(); //隐藏加载页
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
                if (TextUtils.isEmpty(result)) {
                    // A full cached page followed by an empty network reply counts as shown. page
                    // moves on and cacheData is cleared so those rows stay.
                    if (cacheData.size() > 0 && 10 == cacheData.size()) {
                        page++;
                        cacheData.clear();
                    }
                    if("0".equals(columnType)){
                        setEmpty(adapter);
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        analyzeData(obj,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog(); //隐藏加载页
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
                recyclerList.refreshComplete();
                recyclerList.loadMoreComplete();
            }
        });
    }

    /**
     * Reads result.apply_list without checking a return code. A missing result object changes
     * nothing on screen.
     */
    private void analyzeData(JSONObject obj,boolean isCache){
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                List<UserInfo> applyList = UserInfo.getApplyListAsJson(result.optJSONArray("apply_list"));
                refreshAdapter(applyList,isCache);

                // Cached rows are recorded after display, ready for the network copy of the same
                // page.
                if (isCache) {
                    cacheData.clear();
                    if (applyList != null) {
                        cacheData.addAll(applyList);
                    }
                }
            }
        }
    }

    private void refreshAdapter(List<UserInfo> list,boolean isCache) {
        if (list != null) {
            // Pages after the first append. For network data, this page's cached rows are removed
            // first so they do not appear twice.
            if (page > 1) {
                if (!isCache) {
                    allDataList.removeAll(cacheData);
                }
                allDataList.addAll(list);
                adapter.setNewData(allDataList);
            } else {
                allDataList.clear();
                allDataList.addAll(list);
                adapter.setNewData(allDataList);
            }
            // A page of exactly 10 keeps load-more on. For example, 10 network rows on page 1 move
            // page to 2, while 7 rows end paging.
            if(list.size() != 10){
                recyclerList.setLoadingMoreEnabled(false);
            }else{
                if(!isCache){
                    page++;
                }
                recyclerList.setLoadingMoreEnabled(true);
            }
        } else {
            // A null list ends paging, and the empty view appears only when no rows are shown.
            recyclerList.setLoadingMoreEnabled(false);
            if(allDataList.size() == 0){
                setEmpty(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes refreshAdapter clear the list before adding the new rows.
        page = 1;
        isRefreshOrLoadMore = true;
        getListData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page already advanced by the last full network page.
        isRefreshOrLoadMore = true;
        getListData();
    }

    @Override
    public void fetchData() {
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从审核详情返回后刷新列表
        if (requestCode == Constant.TEAM_AUDITING_CODE) {
            // Reloads from page 1 whatever the result code. The dialog shows only if no refresh or
            // load-more has happened yet.
            page = 1;
            getListData();
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The adapter is expected to tag each row with its UserInfo. The detail screen gets it
            // along with the column type.
            UserInfo info = (UserInfo) v.getTag();
            Intent intent = new Intent(getActivity(), TeamAuditingDetailActivity.class);
            intent.putExtra("column_type", columnType);
            intent.putExtra("info", info);
            // The request code ties the detail screen's return to the reload in onActivityResult.
            startActivityForResult(intent, Constant.TEAM_AUDITING_CODE);
        }
    }
}
