/*
 * Shows the users signed up for a group activity, ten per page, in a list with pull-to-refresh and
 * load-more. initData reads the group and activity codes, binds the adapter to allUserList and
 * requests page 1. Refresh resets page to 1, while load-more requests the page that refreshUI
 * already advanced to. Each reply goes through analyzeData into refreshUI. refreshUI merges the
 * rows, updates the count in the title and turns load-more on or off.
 */
package com.sh.labor.book.activity.pyq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.PersonDetailAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 圈子-- 活动--个人详情页
 */
@ContentView(R.layout.activity_pyq_hd_person_detail)
public class PyqHdPersonDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;

    PersonDetailAdapter adapter;
    /**
     * The adapter receives this same list object, and refreshUI clears and refills it in place
     * instead of replacing it.
     */
    List<UserInfo> allUserList;
    String groupId = "";
    String infoCode = "";
    /**
     * Next page to request. It grows only after a full page arrives, so a failed load-more retries
     * the same page.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("已报名");
        allUserList = new ArrayList<>();
        groupId = getIntent().getStringExtra("group_id");
        infoCode = getIntent().getStringExtra("info_code");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);

        adapter = new PersonDetailAdapter(R.layout.person_details, allUserList, 1);
        xRecyclerView.setAdapter(adapter);

        getJoinUserData();
    }

    @Event({R.id._iv_back})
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
        // With this flag set, getJoinUserData skips the blocking dialog because the list shows its
        // own indicator.
        isRefreshOrLoadMore = true;
        getJoinUserData();
    }

    @Override
    public void onLoadMore() {
        // Page is left as is here, because refreshUI moved it forward after the last full page.
        isRefreshOrLoadMore = true;
        getJoinUserData();
    }


    /**
     * 活动已报名用户列表
     */
    private void getJoinUserData() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        if (!isRefreshOrLoadMore) {
            showLoadingDialog();
        }

        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/QueryTeamActiveUserList"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("active_code", infoCode);
        params.addBodyParameter("page", page + "");
        // Must match the 10 in refreshUI: a reply with exactly this many rows is what enables the
        // next load-more.
        params.addBodyParameter("page_size", "10");

        WebUtils.doGet(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false means a cached copy is not trusted, so the network reply is what
                // fills the list.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // Page is still 1 during the first load and during refreshes, and above 1 only
                // during load-more. This tells which indicator to stop.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        analyzeData(obj);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply shows the same toast as a network failure.
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    private void analyzeData(JSONObject obj) {
        // If the reply has no "result" object, nothing changes: the old rows, the title and the
        // load-more state are kept.
        if (obj != null) {
            JSONObject result = obj.optJSONObject("result");
            if (result != null) {
                // A missing active_users array is passed on as is. refreshUI treats a null list as
                // the end of the data.
                List<UserInfo> users = UserInfo.getHdJoinUserListAsJson(result.optJSONArray("active_users"));
                refreshUI(users);
            }
        }
    }

    private void refreshUI(List<UserInfo> list) {
        // A null list turns off load-more. The empty view is shown only when the list ends up
        // empty.
        if (list == null) {
            // A null reply for page 1 drops the stale rows, while on later pages the rows already
            // loaded are kept.
            if (page == 1) {
                allUserList.clear();
            }
            _tv_title.setText("已报名" + "(" + allUserList.size() + ")");
            xRecyclerView.setLoadingMoreEnabled(false);
            if (allUserList.size() == 0) {
                setEmpty(adapter);
            }
        } else {
            if (page > 1) {
                allUserList.addAll(list);

                adapter.setNewData(allUserList);
            } else {//page==1
                // A refresh replaces the old rows. An empty non-null reply therefore clears the
                // list, and this branch never calls setEmpty.
                allUserList.clear();
                allUserList.addAll(list);

                adapter.setNewData(allUserList);
            }
            // For example, 10 rows on page 1 enable load-more and set page to 2, while 7 rows on
            // page 2 disable it and leave page at 2.
            if (list.size() != 10) {
                xRecyclerView.setLoadingMoreEnabled(false);
            } else {//本页满10条
                xRecyclerView.setLoadingMoreEnabled(true);
                page++;
            }
            // The count shows the rows loaded so far, not a server total: pages of 10 and 3 give
            // "已报名(13)".
            _tv_title.setText("已报名" + "(" + allUserList.size() + ")");
        }
    }

}
