/*
 * Binds a third-party login to a phone number. The launching intent supplies sns_type, openid,
 * nickname and headimgurl, the user types a phone and a verification code, and submitInfo posts
 * them with the application's registration id to BindThirdLogin. The get-code button asks
 * mCommonUtils to send a code for the typed phone. On a success code with a result object, the
 * returned user is stored and saved in SgsApplication, the login screen is closed and this one
 * finishes.
 */
package com.sh.labor.book.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.CountDownButtonHelper;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方登陆绑定手机号页面
 */
@ContentView(R.layout.fragment_bd_phone)
public class BdPhoneActivity extends BaseActivity {


    @ViewInject(R.id.login_title)
    TextView tvTitle;
    @ViewInject(R.id.bd_phone_get_code)
    TextView tvCode;

    @ViewInject(R.id.bd_phone_code)
    EditText etCode;
    @ViewInject(R.id.bd_phone_sj)
    EditText etPhone;

    @ViewInject(R.id.bd_phone_submit)
    Button btnSubmit;

    /**
     * Held so submitInfo can read the third-party account extras when the user submits.
     */
    Intent bdIntent;

    CountDownButtonHelper downButtonHelper;

    SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bdIntent = getIntent();
        tvTitle.setText(CommonUtils.getStringResource(R.string.bd_phone_text));
        downButtonHelper = CommonUtils.getCountDownHelper(60, 1, tvCode, CommonUtils
                .getStringResource(R.string.get_code_str));
        // One loading dialog is created here and reused; submitInfo changes its title to the
        // submitting text before showing it.
        loadingDialog = CommonUtils.getLoadingDialog(this, CommonUtils.getStringResource(R.string.loading));
    }

    /**
     * Left empty; onCreate does all setup itself and does not call this.
     */
    @Override
    public void initData() {

    }

    /**
     * 提交绑定手机号信息
     */
    private void submitInfo() {
        // Checks run phone first, then code, so with both empty only the phone message appears,
        // and no request is sent until both are filled.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.phone_is_null), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.v_code_is_null), Toast.LENGTH_SHORT);
            return;
        }
        loadingDialog.setTitleText(CommonUtils.getStringResource(R.string.loading_submit));
        loadingDialog.show();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/BindThirdLogin"));
        params.addBodyParameter("sns_type", bdIntent.getStringExtra("sns_type"));
        params.addBodyParameter("mobile", etPhone.getText().toString());
        params.addBodyParameter("verification_code", etCode.getText().toString());
        params.addBodyParameter("openid", bdIntent.getStringExtra("openid"));
        params.addBodyParameter("nick_name", bdIntent.getStringExtra("nickname"));
        params.addBodyParameter("head_image_url", bdIntent.getStringExtra("headimgurl"));
        params.addBodyParameter("register_id", SgsApplication.app.getRegId());
        // onSuccess and onError both dismiss the dialog first, so it does not stay up after a
        // reply or error; onCancelled and onFinished do nothing.
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // optInt falls back to 0 when return_code is missing or not a number; any
                    // value other than SUCCESS_ID shows return_msg instead.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(getResources().getString(R.string.login_success),Toast.LENGTH_SHORT);

                        // If a success reply has no result object, the success toast still appears
                        // but no user is stored and the screen stays open.
                        if (obj.optJSONObject("result")!=null){
                            JSONObject userObj = obj.optJSONObject("result");
                            SgsApplication.getsInstance().setUserInfo(UserInfo.getUserInfoOfJson(userObj));
                            SgsApplication.getsInstance().saveUserInfo();

                            // Closes the login screen through its static helper, then this
                            // activity, ending the login flow.
                            LoginRegisterActivity.finishLoginActivity();
                            finish();
                        }

                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not valid JSON; the user sees the generic network
                    // error.
                    e.printStackTrace();
                    showToast(CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();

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

    @Event(value = {R.id.login_cancel, R.id.bd_phone_get_code, R.id.bd_phone_submit})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.login_cancel:
                finish();
                break;
            case R.id.bd_phone_get_code:
                // Sends the typed phone, even if empty, together with the code label to the shared
                // getCode helper.
                mCommonUtils.getCode(tvCode, etPhone.getText().toString());
                break;
            case R.id.bd_phone_submit:
                submitInfo();
                break;
        }
    }
}
