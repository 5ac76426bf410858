/*
 * Sends a request to join the group whose id arrives in the "group_id" intent extra, with the
 * typed text as the reason. initData fills the title bar, shows a "send" label on its right and
 * attaches a watcher that recolours that label as the reason changes. Tapping the label posts
 * group_id and apply_reason to the server. A success return code closes the screen; any other code
 * shows the server's message and leaves the screen open.
 */
package com.sh.labor.book.activity.pyq;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//  群组申请，申请理由
@ContentView(R.layout.activity_pyq_group_add)
public class PyqGroupAddActivity extends BaseActivity {


    @ViewInject(R.id._tv_title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.et_ly)
    EditText et_ly;
    /**
     * Replaced in initData by the intent extra, which is null if the caller did not set
     * "group_id".
     */
    String groupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("group_id");
        title.setText("申请");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发送");

       // The send label's colour depends only on this watcher, so it keeps its layout colour until
       // the first edit.
       et_ly.addTextChangedListener(new tvRightWatcher());
    }

    @Event({R.id._iv_back, R.id.tv_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_right:
                joinGroup();
                break;
        }
    }

    class tvRightWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Checks the field's full text, not the changed range. Whitespace counts as text, so " "
        // turns the label white.
        if (!et_ly.getText().toString().equals("")) {
            tv_right.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_right.setTextColor(Color.parseColor("#aaaaaa"));
        }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 加入小组
     */
    private void joinGroup(){
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_sign_up));
        showLoadingDialog();
        // The reason is sent exactly as typed, including an empty string.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/TeamGroupApi/ApplyForGroup"));
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("apply_reason", et_ly.getText().toString());

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt yields 0 when return_code is missing, so such a reply is judged only
                    // by how 0 compares with SUCCESS_ID.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request dismisses the dialog and keeps the typed reason, so the user
                // can tap send again.
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
                showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
