/*
 * Screen for setting a new password in two modes chosen by the type extra. With type 2 the user
 * has come from a phone verification step: the old-password field is expected to be hidden, and
 * forgetPassword sends the new password with the phone and code from the intent. Any other type
 * runs resetPassword, which also needs the old password and the logged-in member's id. Both paths
 * check the two new-password fields in a fixed order before showing the progress dialog and
 * posting.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.reset_password_activity)
public class ReSetPasswordActivity extends BookBaseActivity {
    @ViewById
    public TextView tv_head_back;
    @ViewById
    public TextView tv_head_title;
    @ViewById
    public EditText et_old_pwd;
    @ViewById
    public EditText et_new_pwd;
    @ViewById
    public EditText et_confirm_new_pwd;
    @ViewById
    public TextView tv_right;
    // 手机号
    private String phone;
    // 验证码
    private String code;
    // 2 代表找回密码, 其余代表修改密码
    private int type = 0;

    /**
     * Runs once the views are bound, so the fields used here are already non-null.
     */
    @AfterViews
    public void init() {
        mProgressHub = CommonUtils.createProgressDialog(this, "修改密码中...", false);
        String title = getIntent().getStringExtra("title");
        // A title extra marks the forgot-password flow: it replaces the default heading and hides
        // the old-password field.
        if (!TextUtils.isEmpty(title)) {
            tv_head_title.setText(title);
            et_old_pwd.setVisibility(View.GONE);
        } else {
            tv_head_title.setText("修改密码");
        }
        tv_right.setVisibility(View.INVISIBLE);
        this.type = getIntent().getIntExtra("type", 0);
        // phone and code are read only by forgetPassword, as the mobile and vcode parameters.
        this.phone = getIntent().getStringExtra("phone");
        this.code = getIntent().getStringExtra("code");
    }

    @Click({ R.id.tv_head_back, R.id.btn_reset })
    public void onMyClick(View view) {
        switch (view.getId()) {
        case R.id.tv_head_back:
            finish();
            break;
        case R.id.btn_reset:
            // type 2 validates without an old password and then calls forgetPassword; every other
            // value needs the old password.
            if (this.type == 2) {
                submitCheck();
                break;
            }
            resetPassword();
            break;
        }
    }

    /**
     * Called only from submitCheck after both new-password fields passed validation.
     */
    private void forgetPassword() {
        mProgressHub.show();
        RequestParams params = new RequestParams();
        if (App.app.getMemberInfo() != null)
            params.addBodyParameter("uid", App.app.getUid());
        if (App.app.getRegId() != null)
            params.addBodyParameter("did", App.app.getRegId());
        params.addBodyParameter("vid", App.app.getVersionName());
        params.addBodyParameter("new_pass", et_new_pwd.getText().toString());
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("vcode", code);
        WebUtils.sendPostMethodRequest("https://api.labor-book.example/apiv2/api/User/ForgetPassword", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        showToast("密码重置成功!", Toast.LENGTH_SHORT);
                        // On success it sends a "forget.finish" broadcast with type 1 before
                        // closing, so any receiver registered for that action can react.
                        Intent it = new Intent("forget.finish");
                        it.putExtra("type", 1);
                        sendBroadcast(it);
                        finish();
                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
                mProgressHub.dismiss();
                super.onFailure(error, msg);
            }
        });
    }

    /**
     * Same order as resetPassword minus the old-password check: emptiness first, then equality,
     * then format.
     */
    private void submitCheck() {
        if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
            showToast("密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_confirm_new_pwd.getText().toString())) {
            showToast("确认新密码不能为空", Toast.LENGTH_SHORT);
        } else if (!et_new_pwd.getText().toString().equals(et_confirm_new_pwd.getText().toString())) {
            showToast("两次输入的密码不一致", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(et_new_pwd.getText().toString())) {
            showToast("新密码输入不合法！", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(et_confirm_new_pwd.getText().toString())) {
            showToast("确认密码输入不合法！", Toast.LENGTH_SHORT);
        } else {
            forgetPassword();
        }
    }

    /**
     * Validates and submits in one method; only the first failing rule is reported as a toast.
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
            showToast("旧密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_new_pwd.getText().toString())) {
            showToast("新密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_confirm_new_pwd.getText().toString())) {
            showToast("确认新密码不能为空", Toast.LENGTH_SHORT);
        } else if (!et_new_pwd.getText().toString().equals(et_confirm_new_pwd.getText().toString())) {
            showToast("两次输入的密码不一致", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(et_new_pwd.getText().toString())) {
            showToast("新密码输入不合法！", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(et_confirm_new_pwd.getText().toString())) {
            showToast("确认密码输入不合法！", Toast.LENGTH_SHORT);
        } else {
            mProgressHub.show();
            RequestParams params = new RequestParams();
            // Expects getMemberInfo() to be non-null here, i.e. this mode is reached only by a
            // logged-in member.
            params.addBodyParameter("id", App.app.getMemberInfo().getId());
            params.addBodyParameter("password", et_old_pwd.getText().toString());
            // The confirm field is sent as the new password; the equality check above makes it the
            // same text as et_new_pwd.
            params.addBodyParameter("newpassword", et_confirm_new_pwd.getText().toString());
            WebUtils.sendPostMethodRequest("https://api.labor-book.example/apiv2/api/member/password", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The dialog is dismissed inside the try before parsing, so it closes even
                        // if the reply is not valid JSON.
                        mProgressHub.dismiss();
                        JSONObject obj = new JSONObject(responseInfo.result);
                        if ("I0001".equals(obj.optString("return_code"))) {
                            showToast("密码重置成功!", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike forgetPassword, an unparseable reply here is also shown to the
                        // user as a network error.
                        showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // This failure handler does not call the superclass callback, while
                    // forgetPassword's handler does.
                    mProgressHub.dismiss();
                    showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
