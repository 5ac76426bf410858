/*
 * Shows one member's team application and lets the reviewer approve or reject it. initData reads a
 * serialized UserInfo and a column type from the launching intent. It fills the name, time and
 * signature text, and shows the approve/reject row only for column type "0". The click handler
 * sends the two buttons to operateApplyInfo with audit type "1" or "2". That method posts the
 * applicant's uid, group id and apply id to the audit endpoint and reports the server's message.
 */
package com.sh.labor.book.activity.pyq;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 队身份审核详情
 */
@ContentView(R.layout.activity_team_auditing_detail)
public class TeamAuditingDetailActivity extends BaseActivity {
    @ViewInject(R.id._tv_title)
    TextView titleTv;
    @ViewInject(R.id.team_auditing_detail_name)
    TextView detailName;
    @ViewInject(R.id.team_auditing_detail_time)
    TextView detailTime;
    @ViewInject(R.id.team_auditing_detail_content)
    TextView detailContent;
    @ViewInject(R.id.team_auditing_detail_operate_layout)
    LinearLayout operateLayout;

    /**
     * Comes from the "info" serializable extra. When it is null, initData leaves every text view
     * and the operate row as the layout defines them.
     */
    UserInfo info;
    /**
     * Holds the status code of the tab that opened this screen. Only "0", the pending column,
     * offers approve and reject.
     */
    String columnType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        titleTv.setText("申请详情");

        columnType = getIntent().getStringExtra("column_type");
        info = (UserInfo) getIntent().getSerializableExtra("info");

        if(info != null){
            if("0".equals(columnType)){
                operateLayout.setVisibility(View.VISIBLE);
            } else{
                operateLayout.setVisibility(View.GONE);
            }
            detailName.setText(info.getUserName());
            detailTime.setText(info.getJoinDateTime());
            detailContent.setText(info.getSignature());
        }
    }

    @Event({R.id._iv_back,R.id.team_auditing_detail_operate_agree,R.id.team_auditing_detail_operate_refuse})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back://返回
                finish();
                break;
            case R.id.team_auditing_detail_operate_agree://同意
                operateApplyInfo("1");
                break;
            case R.id.team_auditing_detail_operate_refuse://拒绝
                operateApplyInfo("2");
                break;
        }
    }

    /**
     * operateType is "1" to approve or "2" to reject, and it is sent as audit_type. The request
     * reads uid, group id and apply id from info.
     */
    private void operateApplyInfo(String operateType) {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_operate));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/AuditTeamApplyMember"));
        // The uid is turned into a string by concatenating it with an empty string, because body
        // parameters here are text.
        params.addBodyParameter("apply_user_id", info.getUid() + "");
        params.addBodyParameter("group_id", info.getGroupId());
        params.addBodyParameter("apply_id", info.getApplyId());
        params.addBodyParameter("audit_type", operateType);//审核内容(1:同意/2:拒绝)
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt returns 0 when return_code is missing or not numeric, so such a reply
                    // counts as success only if SUCCESS_ID is 0.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                        // After a successful audit the buttons are hidden, so this screen cannot
                        // send a second decision for the same application.
                        operateLayout.setVisibility(View.GONE);
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a generic error string instead of a server message,
                // because no reply body exists.
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
