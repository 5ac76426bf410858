/*
 * First step of a password change: the user requests a verification code for a phone number, then
 * submits that code to the server by POST for checking. When the server accepts it, the fragment
 * builds a ChangePwFragment with the phone number as its "phone" argument. It then asks the
 * hosting ChangePassWordActivity to show that fragment in its place. Rejections show the server's
 * return_msg, and request failures show a network-error toast.
 */
package com.sh.labor.book.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.my.setting.ChangePassWordActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描  述：验证验证码
 */
@ContentView(R.layout.fragment_forget_pwd)
public class ChangePwYzFragment extends BaseFragment {

    /**
     * Host activity, set by a cast in onViewCreated; it is used to swap in the next step once the
     * code is accepted.
     */
    private ChangePassWordActivity activity;

    /**
     * 手机号码
     */
    @ViewInject(R.id.check_code_phone)
    EditText etPhone;

    /**
     * 验证码
     */
    @ViewInject(R.id.check_code_code)
    EditText etCode;

    /**
     * 获取验证码
     */
    @ViewInject(R.id.check_code_get)
    TextView tvGetCode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (ChangePassWordActivity)getActivity();
    }

    /**
     * 获取验证码或校验验证码
     */
    @Event({R.id.check_code_get, R.id.check_code_next})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.check_code_get:
                // Passes the label and the current phone text to mCommonUtils.getCode, which
                // handles the request; the phone number is not checked in this fragment.
                mCommonUtils.getCode(tvGetCode,etPhone.getText().toString());
                break;
            case R.id.check_code_next:
                checkCode();
                break;
        }
    }

    private void checkCode() {
        // Only emptiness of the code is checked locally; the phone number is sent as typed.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.v_code_is_null));
        } else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/CommonApi/CheckVCode"));
            // The phone is read at submit time, so if it was edited after the code was requested,
            // the edited number is what gets checked.
            params.addBodyParameter("mobile", etPhone.getText().toString());
            params.addBodyParameter("v_code", etCode.getText().toString());
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.check_code_success));
                            ChangePwFragment changePwFragment = new ChangePwFragment();
                            Bundle bd = new Bundle();
                            // The phone text is read again when the response arrives and is handed
                            // on as "phone"; ChangePwFragment sends it as "mobile".
                            bd.putString("phone", etPhone.getText().toString());
                            changePwFragment.setArguments(bd);
                            // Hands the new fragment to the host activity's updateFragment, which
                            // shows the next step.
                            activity.updateFragment(changePwFragment);
                        } else {
                            showToast(obj.optString("return_msg"));
                        }
                    } catch (JSONException e) {
                        // An unparseable response only logs the stack trace; the dialog is already
                        // dismissed and no toast is shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissLoadingDialog();
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error));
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

}
