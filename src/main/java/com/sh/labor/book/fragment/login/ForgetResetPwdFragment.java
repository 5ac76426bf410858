/*
 * Second step of the forgotten-password flow: it collects a new password twice, checks it locally
 * and sends it with PUT to the reset endpoint. The phone number comes from the arguments Bundle
 * that ForgetPwdFragment attaches; it is captured in onViewCreated and read only on submit. Both
 * password fields get a fixed suffix appended and are hashed with MD5 before they are sent. A
 * success reply closes this screen through the host activity.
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
import com.sinovoice.hcicloudsdk.common.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 重置密码
 */
@ContentView(R.layout.fragment_reset_pwd)
public class ForgetResetPwdFragment extends BaseFragment {

    @ViewInject(R.id.reset_pwd_et)
    EditText etPwd;
    @ViewInject(R.id.reset_pwd_et_confirm)
    EditText etPwdConfirm;
    @ViewInject(R.id.login_cancel)
    ImageView ivBack;
    @ViewInject(R.id.login_title)
    TextView tvTitle;
    private LoginRegisterActivity activity;
    /**
     * Captured in onViewCreated. submitPwd reads its "phone" entry, so this fragment must be
     * created with that argument set.
     */
    Bundle bd;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (LoginRegisterActivity) getActivity();
        bd = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ivBack.setImageResource(R.mipmap.login_cancel);
        tvTitle.setText("重置密码");
    }

    @Event({R.id.reset_pwd_btn, R.id.login_cancel})
    private void click(View view) {

        switch (view.getId()) {
            case R.id.reset_pwd_btn:
                submitPwd();
                break;
            case R.id.login_cancel:
                activity.back();
                break;
        }
    }

    private void submitPwd() {
        // Checks run in order and stop at the first failure: empty password, empty confirmation,
        // either length outside 6 to 16 characters inclusive, then a mismatch. For example, a
        // 5-character password or a 17-character confirmation gives pwd_is_error, while two
        // different 8-character entries reach the mismatch toast.
        if (TextUtils.isEmpty(etPwd.getText().toString()))
            showToast(CommonUtils.getStringResource(R.string.pwd_is_null));
        else if (TextUtils.isEmpty(etPwdConfirm.getText().toString()))
            showToast(CommonUtils.getStringResource(R.string.pwd_is_error));
        else if (etPwd.getText().length() < 6 || etPwd.getText().length() > 16
                || etPwdConfirm.getText().length() < 6 || etPwdConfirm.getText().length() > 16)
            showToast(CommonUtils.getStringResource(R.string.pwd_is_error));
        else if (!etPwd.getText().toString().equals(etPwdConfirm.getText().toString()))
            showToast(CommonUtils.getStringResource(R.string.pwd_confirm_error));
        else {
            setDialogTitle(CommonUtils.getStringResource(R.string.loading_reset_pwd));
            showLoadingDialog();
            RequestParams params = new RequestParams(
                    WebUtils.getRequestUrl("api2/AccountApi/ReSetPwd"));
            params.addBodyParameter("mobile", bd.getString("phone"));
            // 密码加盐后做 MD5
            params.addBodyParameter("pwd", Md5Util.MD5(etPwd.getText().toString() + "SHZGH"));
            // The confirmation is hashed the same way; since the two strings were checked to be
            // equal, both parameters carry the same digest.
            params.addBodyParameter("repeat_pwd", Md5Util.MD5(etPwdConfirm.getText().toString() + "SHZGH"));
            // Sent with PUT, unlike the code check, which uses POST.
            WebUtils.doPut(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {

                    dismissLoadingDialog();
                    try {
                        JSONObject obj = new JSONObject(result);
                        // On success the screen closes through activity.back(); otherwise the
                        // server's return_msg is shown.
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            showToast(CommonUtils.getStringResource(R.string.reset_pwd_success));
                            activity.back();
                        } else
                            showToast(obj.optString("return_msg"));
                    } catch (JSONException e) {
                        // A reply that is not JSON is shown as a network error.
                        e.printStackTrace();
                        showToast(CommonUtils.getStringResource(R.string.net_work_error));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The dialog must be dismissed here because onFinished is empty; otherwise it
                    // would stay up after a failed request.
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
