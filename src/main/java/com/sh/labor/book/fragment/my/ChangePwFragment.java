/*
 * Second step of a password reset: reads a new password and its confirmation, checks them locally,
 * then sends both as hashes, with the phone number from the "phone" argument, to the reset
 * endpoint by PUT. The verification-code step sets that argument before it swaps this fragment in,
 * so the arguments must be present by the time the button is pressed. A success return code
 * finishes the hosting activity. Otherwise the server's return_msg, or a network-error text, is
 * shown as a toast.
 */
package com.sh.labor.book.fragment.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.my.setting.ChangePassWordActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sinovoice.hcicloudsdk.common.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描  述：设置新密码
 */
@ContentView(R.layout.fragment_reset_pwd)
public class ChangePwFragment extends BaseFragment {

    @ViewInject(R.id.reset_pwd_et)
    EditText etPwd;

    @ViewInject(R.id.reset_pwd_et_confirm)
    EditText etPwdConfirm;

    /**
     * Arguments bundle captured in onViewCreated; submitPwd reads "phone" from it.
     */
    Bundle bd;
    private ChangePassWordActivity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a ChangePassWordActivity; any other host throws
        // ClassCastException here.
        activity = (ChangePassWordActivity) getActivity();
        bd = getArguments();
    }

    @Event(R.id.reset_pwd_btn)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.reset_pwd_btn:
                submitPwd();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void submitPwd() {
        // Checks run in order and stop at the first failure: empty password, empty confirmation,
        // mismatch, then length. For example, "12345" typed twice passes the match check and then
        // fails the length check with pwd_is_error.
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.pwd_is_null));
        } else if (TextUtils.isEmpty(etPwdConfirm.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.pwd_is_null));
        }else if (!etPwd.getText().toString().equals(etPwdConfirm.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.pwd_confirm_error));
        } else if (etPwd.getText().length() < 6 || etPwd.getText().length() > 16 || etPwdConfirm.getText().length() < 6 || etPwdConfirm.getText().length() > 16) {
            showToast(CommonUtils.getStringResource(R.string.pwd_is_error));
        } else {
            // The title is set before the dialog is shown so that it displays the reset-specific
            // loading text.
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_reset_pwd));
            showLoadingDialog();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/ReSetPwd"));
            params.addBodyParameter("mobile", bd.getString("phone"));
            // Each field gets the same fixed suffix appended before MD5, so the server receives
            // digests rather than the typed text, and equal inputs give equal digests.
            params.addBodyParameter("pwd", Md5Util.MD5(etPwd.getText().toString() + "SHZGH"));
            params.addBodyParameter("repeat_pwd", Md5Util.MD5(etPwdConfirm.getText().toString() + "SHZGH"));
            WebUtils.doPut(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // optInt yields 0 when return_code is absent, so a reply without that key
                        // takes the failure branch unless SUCCESS_ID is 0.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.reset_pwd_success));
                            // The fragment may have been detached while the request ran, in which
                            // case getActivity() returns null and there is nothing to finish.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showToast(obj.optString("return_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON is reported to the user as a network
                        // error.
                        showToast(CommonUtils.getStringResource(R.string.net_work_error));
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
