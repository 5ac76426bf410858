/*
 * Shows the progress of a membership application as a list of schedule items. The status JSON
 * either arrives in the jsonData extra from WyrhActivity or is fetched here from the same status
 * endpoint, and resoleData turns it into a WyrhSchedule and a new WyrhScheduleAdapter.
 * Pull-to-refresh queries the status again, while load-more is switched off. The submit button,
 * shown only for status 2, opens the notice screen and closes this one.
 */
package com.sh.labor.book.activity.ght.wyrh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.ght.WyrhScheduleAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.WyrhSchedule;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wyrh_schedule)
public class WyrhScheduleActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.schedule_recycler)
    XRecyclerView recyclerList;
    @ViewInject(R.id.wyrh_schedule_submit)
    Button submit;
    WyrhSchedule schedule;
    WyrhScheduleAdapter scheduleAdapter;


    private String jsonData;//从上一界面传递过来的Json数据
    private Intent bdIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the layout manager is in place before resoleData attaches an
        // adapter.
        initView();
        bdIntent = getIntent();
        jsonData = bdIntent.getStringExtra("jsonData");
        // A missing or empty extra falls back to querying the status over the network.
        if (!"".equals(jsonData) && jsonData != null) {
            resoleData(jsonData);
        } else {
            checkStatus();
        }
    }

    @Override
    public void initData() {

    }

    private void initView() {
        title.setText("受理进度");
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setLoadingListener(this);
        recyclerList.setLoadingMoreEnabled(false);
    }

    @Event({R.id._iv_back, R.id.wyrh_schedule_submit})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.wyrh_schedule_submit:
                startActivity(new Intent(this, WyrhNoticeActivity.class));
                finish();
                break;
        }
    }

    /**
     * If parsing fails, schedule keeps its previous value and the screen is left as it was. Each
     * successful parse replaces the adapter.
     */
    private void resoleData(String jsonData) {
        try {
            JSONObject object = new JSONObject(jsonData);
            schedule = WyrhSchedule.getObjectFromJson(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (schedule != null) {
            // Status 2 is the only value that shows the submit button.
            if (schedule.getStatus() == 2) {
                submit.setVisibility(View.VISIBLE);
            } else {
                submit.setVisibility(View.GONE);
            }
            scheduleAdapter = new WyrhScheduleAdapter(R.layout.wyrh_schedule_item, schedule.getItemList());
            recyclerList.setAdapter(scheduleAdapter);
        }
    }

    /**
     * Unlike the query in WyrhActivity, this one branches on return_code. Success re-renders the
     * screen, NOT_HAVE_DATAA or 2022 closes it, and any other code shows return_msg.
     * refreshComplete runs first so the pull indicator stops on every success path.
     */
    private void checkStatus() {
        RequestParams params = new RequestParams(
                WebUtils.getRequestUrl("api/Validate/QueryStatus"));
        params.addBodyParameter("function_code", "01");
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                recyclerList.refreshComplete();
                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        resoleData(obj.toString());
                    } else if (WebUtils.NOT_HAVE_DATAA == obj.optInt("return_code")) {
                        finish();
                    } else if (2022 == obj.optInt("return_code")) {
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The pull indicator is also stopped on failure, and the current list stays on
                // screen.
                CommonUtils.printLog(ex.getMessage());
                recyclerList.refreshComplete();
                showToast("网络请求失败", 0);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onRefresh() {
        checkStatus();
    }

    @Override
    public void onLoadMore() {

    }
}
