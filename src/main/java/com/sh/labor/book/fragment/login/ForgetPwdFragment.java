/*
 * First step of the forgotten-password flow inside the login/register activity. The user requests
 * a verification code for a phone number and enters it; on Next the code is posted to the server
 * for checking. Only a success reply moves on, by leaving this screen and opening
 * ForgetResetPwdFragment with the phone number in its arguments. Each failure is shown as a toast,
 * and the loading dialog is dismissed in both the success and error callbacks.
 */
package com.sh.labor.book.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码取证码
 */
@ContentView(R.layout.fragment_forget_pwd)
public class ForgetPwdFragment extends BaseFragment {

    @ViewInject(R.id.check_code_phone)
    EditText etPhone;
    @ViewInject(R.id.check_code_code)
    EditText etCode;
    @ViewInject(R.id.login_cancel)
    ImageView ivBack;
    @ViewInject(R.id.login_title)
    TextView tvTitle;
    @ViewInject(R.id.check_code_get)
    TextView tvGetCode;
    /**
     * Set in onViewCreated. The cast requires this fragment to be hosted by LoginRegisterActivity;
     * otherwise it throws a ClassCastException there.
     */
    private LoginRegisterActivity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (LoginRegisterActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        ivBack.setImageResource(R.mipmap.login_cancel);
        tvTitle.setText("忘记密码");
    }

    @Event({R.id.check_code_next, R.id.login_cancel, R.id.check_code_get})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.check_code_next:
                checkCode();
                break;
            case R.id.login_cancel:
                activity.back();
                break;
            case R.id.check_code_get:
                // The inherited helper handles the code request and the button; it receives the
                // button view and the raw phone text.
                mCommonUtils.getCode(tvGetCode, etPhone.getText().toString());
                break;
        }
    }

    /*
     * 验证验证码，成功后跳转至重置密码页面
     */
    private void checkCode() {
        // Only the code field is checked here; the phone number is sent as typed, even if it is
        // empty.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.v_code_is_null));
        } else {

            setDialogTitle(CommonUtils.getStringResource(R.string.loading));
            showLoadingDialog();

            RequestParams params = new RequestParams(
                    WebUtils.getRequestUrl("api2/CommonApi/CheckVCode"));
            params.addBodyParameter("mobile", etPhone.getText().toString());
            params.addBodyParameter("v_code", etCode.getText().toString());
            WebUtils.doPost(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    dismissLoadingDialog();

                    try {
                        JSONObject obj = new JSONObject(result);
                        // Any return_code other than WebUtils.SUCCESS_ID shows the server's
                        // return_msg as the toast.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.check_code_success));
                            activity.back();
                            // The phone is read from the field again when the reply arrives. It is
                            // passed under the key "phone", which ForgetResetPwdFragment reads
                            // back when it submits the new password.
                            ForgetResetPwdFragment frpFragment = new ForgetResetPwdFragment();
                            Bundle bd = new Bundle();
                            bd.putString("phone", etPhone.getText().toString());
                            frpFragment.setArguments(bd);
                            activity.updateFragment(frpFragment);

                        } else
                            showToast(obj.optString("return_msg"));
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is shown to the user as a network error
                        // rather than as a failed check.
                        e.printStackTrace();
                        showToast(CommonUtils.getStringResource(R.string.net_work_error));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The dialog must be closed here as well, because onFinished does nothing.
                    dismissLoadingDialog();
                    CommonUtils.printLog(ex.getMessage());
                    showToast(CommonUtils.getStringResource(R.string.net_work_error));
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
}
