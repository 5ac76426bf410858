/*
 * Runs the login screen inside LoginRegisterActivity, offering phone-and-password login,
 * phone-and-SMS-code login, and WeChat or QQ authorization. The isCodeLogin flag decides which
 * pair of inputs normalLogin checks and which login_type it posts to the AccountApi Login
 * endpoint; the two panel-switch buttons flip it. A successful response's result object becomes a
 * UserInfo, is stored and saved on the application singleton, and the host activity is finished.
 * QQ login runs LoginListener, then checkQQIsBind, then either logs in directly or, when the
 * server reports the account unbound, calls getQQUserInfo, whose UserInfoListener opens
 * BdPhoneActivity with the QQ profile. regToWx runs in onViewCreated and creates api and mTencent,
 * which the WeChat and QQ buttons need.
 */
package com.sh.labor.book.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.BdPhoneActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.CountDownButtonHelper;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView (R.layout.fragment_login_layout)
public class LoginFragment extends BaseFragment {
    // Host activity, cast in onViewCreated; used to swap in ForgetPwdFragment or RegisterFragment
    // and to finish after a login. If the fragment is hosted by any other activity the cast throws
    // ClassCastException.
    private LoginRegisterActivity activity;
    @ViewInject (R.id.login_et_phone)
    private EditText etPhone;
    @ViewInject (R.id.login_et_pwd)
    private EditText etPwd;
    @ViewInject (R.id.code_login_et_phone)
    private EditText codePhoneEt;
    @ViewInject (R.id.code_login_et_pwd)
    private EditText codePwdEt;
    @ViewInject (R.id.login_title)
    TextView titleTv;
    @ViewInject (R.id.login_top_register_tv)
    TextView registerTv;
    @ViewInject (R.id.code_login_btn_code)
    private TextView codeBtnCode;
    @ViewInject(R.id.normal_login_ll)
    private LinearLayout normalLoginLl;
    @ViewInject(R.id.code_login_ll)
    private LinearLayout codeLoginLl;
    // Drives codeBtnCode; built in init and started only after the SMS request succeeds.
    CountDownButtonHelper downButtonHelper;
    // Created and registered in regToWx; sendReqToWx sends the authorization request through it.
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // Created in regToWx; LoginListener stores the openid and access token on it, and
    // checkQQIsBind and getQQUserInfo read them back from it.
    private Tencent mTencent;
    // True only while the SMS-code panel is shown; normalLogin reads it to choose the inputs, the
    // login_type and how the password field is sent.
    private boolean isCodeLogin = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before init and regToWx so that every click handler and callback can reach the
        // host activity.
        activity = (LoginRegisterActivity) getActivity();
        init();
        regToWx();
    }

    // Puts the screen into password mode and binds the countdown helper to the code button; the
    // finish listener is empty, so nothing extra happens when the countdown ends.
    private void init() {
        isCodeLogin = false;
        titleTv.setText("用户登录");
        registerTv.setVisibility(View.VISIBLE);
        downButtonHelper = CommonUtils.getCountDownHelper(60, 1, codeBtnCode, "获取验证码");
        downButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {

            }
        });
    }

    // One xUtils click handler for every button. login_btn and code_login_btn both call
    // normalLogin, which branches on isCodeLogin. code_login_register_tv switches back to password
    // mode, and code_login_account_tv opens ForgetPwdFragment.
    @Event (value = {R.id.code_login_btn_code, R.id.code_login_btn, R.id.code_login_register_tv,
            R.id.code_login_account_tv, R.id.login_wechat, R.id.login_btn, R.id.login_forget_pwd,
            R.id.login_phone, R.id.login_cancel, R.id.login_top_register_tv, R.id.login_qq})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                normalLogin();
                break;
            case R.id.login_phone:
                titleTv.setText("手机快捷登录");
                // Each panel switch clears the inputs of the panel being shown, so it always opens
                // empty.
                isCodeLogin = true;
                codePhoneEt.setText("");
                codePwdEt.setText("");
                normalLoginLl.setVisibility(View.GONE);
                codeLoginLl.setVisibility(View.VISIBLE);
                break;
            case R.id.login_forget_pwd:
                activity.updateFragment(new ForgetPwdFragment());
                break;
            case R.id.code_login_btn_code:
                getActCode();
                break;
            case R.id.code_login_btn:
                normalLogin();
                break;
            case R.id.code_login_register_tv:
                titleTv.setText("用户登录");
                isCodeLogin = false;
                etPhone.setText("");
                etPwd.setText("");
                normalLoginLl.setVisibility(View.VISIBLE);
                codeLoginLl.setVisibility(View.GONE);
                break;
            case R.id.code_login_account_tv:
                activity.updateFragment(new ForgetPwdFragment());
                break;
            case R.id.login_wechat:
                sendReqToWx();
                break;
            case R.id.login_qq:
                sendReqToQQ();
                break;
            case R.id.login_cancel:
                getActivity().finish();
                break;
            case R.id.login_top_register_tv:
                activity.updateFragment(new RegisterFragment());
                break;
        }
    }

    /**
     * 普通登陆
     */
    private void normalLogin() {
        // Checks run in a fixed order: empty phone, then phone format, then empty password or
        // code. The first failure shows a toast and returns before any request is sent.
        if (isCodeLogin) {
            if (TextUtils.isEmpty(codePhoneEt.getText().toString())) {
                showToast(CommonUtils.getStringResource(R.string.phone_is_null));
                return;
            } else if (!ValidationUtils.checkTelPhone(codePhoneEt.getText().toString())) {
                showToast(CommonUtils.getStringResource(R.string.phone_is_error));
                return;
            } else if (TextUtils.isEmpty(codePwdEt.getText().toString())) {
                showToast("验证码不能为空!");
                return;
            }
        } else {
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                showToast(CommonUtils.getStringResource(R.string.phone_is_null));
                return;
            } else if (!ValidationUtils.checkTelPhone(etPhone.getText().toString())) {
                showToast(CommonUtils.getStringResource(R.string.phone_is_error));
                return;
            } else if (TextUtils.isEmpty(etPwd.getText().toString())) {
                showToast(CommonUtils.getStringResource(R.string.pwd_is_null));
                return;
            }
        }
        // The dialog opens here and is closed in onSuccess or onError.
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_login));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/Login"));
        // Code mode sends login_type 1 with the SMS code as typed. Password mode sends login_type
        // 0 with the MD5 of the password plus the suffix "SHZGH" (for input abc it hashes
        // "abcSHZGH"), the same hashing RegisterFragment uses.
        if (isCodeLogin) {
            params.addBodyParameter("loginname", codePhoneEt.getText().toString());
            params.addBodyParameter("login_type", "1");
            params.addBodyParameter("password", codePwdEt.getText().toString());
        } else {
            params.addBodyParameter("loginname", etPhone.getText().toString());
            params.addBodyParameter("login_type", "0");
            params.addBodyParameter("password", MD5.md5(etPwd.getText().toString() + "SHZGH"));
        }
        params.addBodyParameter("register_id", SgsApplication.app.getRegId());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // If the call succeeds but has no result object, the success toast still
                    // shows, but nothing is saved and the activity stays open, because
                    // saveUserInfo is what finishes it.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        if (obj.optJSONObject("result") != null) {
                            JSONObject userObj = obj.optJSONObject("result");
                            saveUserInfo(userObj);
                        }
                        showToast(getResources().getString(R.string.login_success));
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getActCode() {
        // Only the phone is validated here. sms_type 1 asks for a login code. The countdown starts
        // only after a successful reply, so a failed request leaves the button usable.
        if (TextUtils.isEmpty(codePhoneEt.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.phone_is_null));
            return;
        } else if (!ValidationUtils.checkTelPhone(codePhoneEt.getText().toString())) {
            showToast(CommonUtils.getStringResource(R.string.phone_is_error));
            return;
        }
        setDialogTitle("正在获取验证码..");
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/SmsApi/SendSms"));
        params.addBodyParameter("sms_type", "1");
        params.addBodyParameter("mobile", codePhoneEt.getText().toString());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast("获取验证码成功!");
                        // Starting the countdown here ties it to a confirmed send rather than to
                        // the tap.
                        downButtonHelper.start();
                    } else {
                        showToast(obj.optString("return_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(CommonUtils.getStringResource(R.string.net_work_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                if (ex != null)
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

    /**
     * 保存用户信息
     *
     * @param obj
     */
    private void saveUserInfo(JSONObject obj) {
        // Sets the parsed user on the application singleton, persists it, then finishes the host
        // activity, which also ends this fragment.
        SgsApplication.getsInstance().setUserInfo(UserInfo.getUserInfoOfJson(obj));
        SgsApplication.getsInstance().saveUserInfo();
        activity.finish();
    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // The true argument asks the WeChat SDK to check the app signature. The same APP_ID is
        // passed to both createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
        // Built from the application context, so the instance does not hold a reference to the
        // activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
    }

    /**
     * 发送请求授权微信
     */
    private void sendReqToWx() {
        // The scope snsapi_userinfo asks for profile access. The state, set to the device id, is
        // returned by WeChat with its reply so the receiver can match it.
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = SgsApplication.app.getDeviceId_2();
        //向微信发送请求
        api.sendReq(req);
    }

    /**
     * 发送请求授权QQ
     */
    private void sendReqToQQ() {
        //授权读取用户信息
        mTencent.login(this, "all", new LoginListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ login activity result to a new LoginListener. This is how the authorization
        // outcome reaches LoginListener.onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, new LoginListener());
    }

    /**
     * 检查QQ是否已经绑定
     */
    private void checkQQIsBind() {
        // Logs in with login_type 2 and sns_type 0 using the QQ openid. The loading dialog opened
        // by LoginListener stays up during this call.
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/Login"));
        params.addBodyParameter("register_id", SgsApplication.app.getRegId());
        params.addBodyParameter("login_type", "2");
        params.addBodyParameter("sns_type", "0");
        params.addBodyParameter("openid", mTencent.getOpenId());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.printLog(result);
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // There are three outcomes: success saves the user and finishes; NOT_BIND_ID
                    // fetches the QQ profile; any other code dismisses the dialog and shows
                    // return_msg.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        Toast.makeText(getActivity(), CommonUtils.getStringResource(R.string.login_success), Toast.LENGTH_SHORT).show();
                        SgsApplication.getsInstance().setUserInfo(UserInfo.getUserInfoOfJson(obj.optJSONObject("result")));
                        SgsApplication.getsInstance().saveUserInfo();
                        activity.finish();
                    } else if (WebUtils.NOT_BIND_ID == obj.optInt("return_code")) {
                        // The dialog is left open here and is dismissed in
                        // UserInfoListener.onComplete.
                        getQQUserInfo(mTencent.getOpenId());
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(getActivity(), obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    dismissLoadingDialog();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取QQ 用户资料
     *
     * @param openId openId
     */
    private void getQQUserInfo(String openId) {
        // Fully qualified because the app's own UserInfo class is imported. It uses the token that
        // LoginListener stored on mTencent.
        com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(getActivity(), mTencent.getQQToken());
        userInfo.getUserInfo(new UserInfoListener(openId));
    }

    // Carries the openid from checkQQIsBind into the binding screen. It reads nickname and
    // figureurl from the QQ profile and sends sns_type 0, the same value used in checkQQIsBind.
    private class UserInfoListener implements IUiListener {
        private String openId = "";

        public UserInfoListener(String id) {
            openId = id;
        }

        @Override
        public void onComplete(Object o) {
            dismissLoadingDialog();
            if (o != null) {
                try {
                    JSONObject jo = (JSONObject) o;
                    CommonUtils.printLog("json=" + jo);
                    /** 获取昵称 */
                    String nickName = jo.optString("nickname");
                /** 获取头像 */
                    String headImgUrl = jo.optString("figureurl");
                    Intent intent = new Intent(getActivity(), BdPhoneActivity.class);
                    intent.putExtra("openid", openId);
                    intent.putExtra("nickname", nickName);
                    intent.putExtra("headimgurl", headImgUrl);
                    intent.putExtra("sns_type", "0");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }


    // A ret of 0 means authorization succeeded. The openid and token must be set on mTencent
    // before checkQQIsBind, which reads getOpenId. Any other ret does nothing, and a missing ret
    // makes getInt throw, which is caught.
    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            if (o != null) {

                try {
                    JSONObject jo = (JSONObject) o;
                    int ret = jo.getInt("ret");

                    CommonUtils.printLog("ret=" + ret);
                    if (ret == 0) {
                        String openID = jo.optString("openid");
                        String accessToken = jo.optString("access_token");
                        String expires = jo.optString("expires_in");
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
                        // The dialog opens before the bind check and is closed along one of the
                        // paths that follow.
                        showLoadingDialog();
                        checkQQIsBind();
                    }

                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(UiError e) {
            CommonUtils.printLog(e.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    }
}
