/*
 * Receives the result of a WeChat authorization and turns it into either an app login or a binding
 * of WeChat to the current account. handleIntent reads the SendAuth response; on success
 * getAccessToken swaps the code for an access token and openid, and getWxUserInfo then fetches the
 * profile, each through an xUtils GET. The shared flag SgsApplication.app.isWeChatLogin picks the
 * next step: true posts a login, false posts a bind for the signed-in user's mobile. Most failures
 * show a toast and finish, and the flag is set back to true on cancel, other error codes,
 * authFailed and any bind result.
 */
package com.sh.labor.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.BdPhoneActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Keys shared by the WeChat profile JSON and the extras passed to BdPhoneActivity; SNS_TYPE is
     * used only as an extra key.
     */
    public static final String NICK_NAME = "nickname";
    public static final String OPEN_ID = "openid";
    public static final String HEAD_IMG_URL = "headimgurl";
    public static final String SNS_TYPE = "sns_type";

    /**
     * Shown while the login or bind post runs and dismissed in their callbacks; onDestroy sets it
     * to null, which is why the callbacks check it before dismissing.
     */
    private SweetAlertDialog loadingDialog;


    private String getAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private final String GRANT_TYPE = "authorization_code";
    private final String GET_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleIntent runs, so login and bindWeChat can show it; onDestroy also
        // relies on it being non-null.
        loadingDialog = CommonUtils.getLoadingDialog(this, "正在加载..");
        handleIntent(getIntent());

    }

    private void handleIntent(Intent intent) {
        // Rebuilds the authorization response from the intent extras; its errCode selects the
        // path.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // resp.code is the authorization code that getAccessToken exchanges for a token.
                getAccessToken(resp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "取消登录", Toast.LENGTH_SHORT).show();
                // Puts the shared flag back to login mode, so the next authorization result is
                // treated as a login and not a bind.
                SgsApplication.app.isWeChatLogin = true;
                finish();
                break;
            // Any other error code resets the flag and closes without a message.
            default:
                SgsApplication.app.isWeChatLogin = true;
                finish();
                break;

        }

    }

    /**
     * The activity reads the intent itself in handleIntent, so this callback and onResp do
     * nothing.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    /**
     * A result delivered to an existing instance is processed the same way as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }



    /**
     * Sends appid, secret, code and grant type as query parameters; a response with an openid
     * moves on to getWxUserInfo with its access_token.
     */
    private void getAccessToken(String code) {
        RequestParams params = new RequestParams(getAccessTokenUrl);
        params.addQueryStringParameter("appid", "YOUR_WECHAT_APP_ID");
        params.addQueryStringParameter("secret", WX_APP_SECRET);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("grant_type", GRANT_TYPE);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // An empty openid counts as failure, and the response's errmsg is shown
                    // through authFailed.
                    if (obj.optString("openid").isEmpty()) {
                        authFailed(obj.optString("errmsg"));
                        return;
                    }
                    getWxUserInfo(obj.optString("access_token"), obj.optString("openid"));
                } catch (JSONException e) {
                    // A body that is not JSON is only logged here: no toast, no flag reset and no
                    // finish.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                authFailed(CommonUtils.getStringResource(R.string.net_work_error));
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
     * Fetches the WeChat profile with the token and openid, then hands the whole JSON object to
     * login or bindWeChat.
     */
    private void getWxUserInfo(String accessToken, String openId) {
        RequestParams params = new RequestParams(GET_WX_USER_INFO);
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("openid", openId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommonUtils.printLog(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // true signs in with WeChat (login_type 2, sns_type 1); false binds WeChat to
                    // the signed-in account.
                    if (SgsApplication.app.isWeChatLogin) {
                        login(2, 1, object);
                    } else {
                        bindWeChat(object);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                authFailed(CommonUtils.getStringResource(R.string.net_work_error));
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
     * Posts the openid to the app's Login API. userObj keeps the profile so the callback can
     * forward nickname and avatar if the server reports the account as not yet bound.
     */
    private void login(int type, int snsType, JSONObject object) {
        userObj = object;
        loadingDialog.show();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/Login"));
        params.addBodyParameter("login_type", type + "");
        params.addBodyParameter("sns_type", snsType + "");
        params.addBodyParameter("openid", userObj.optString(OPEN_ID));
        params.addBodyParameter("register_id", SgsApplication.app.getRegId());
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null) loadingDialog.dismiss();
                CommonUtils.printLog(result);
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(result);
                    // SUCCESS_ID: builds UserInfo from the result object, stores and saves it,
                    // then closes the login screen and this activity.
                    if (WebUtils.SUCCESS_ID == resultObj.optInt("return_code")) {
                        Toast.makeText(WXEntryActivity.this, CommonUtils.getStringResource(R.string.login_success), Toast.LENGTH_SHORT).show();
                        /** 存用户信息 */
                        SgsApplication.getsInstance().setUserInfo(UserInfo.getUserInfoOfJson(resultObj.optJSONObject("result")));
                        // 存储用户信息
                        SgsApplication.getsInstance().saveUserInfo();
                        // Closes LoginRegisterActivity through its static helper before this
                        // activity finishes.
                        LoginRegisterActivity.finishLoginActivity();


                        finish();
                    } else if (WebUtils.NOT_BIND_ID == resultObj.optInt("return_code")) {
                        // NOT_BIND_ID branch: BdPhoneActivity is opened with the openid, nickname,
                        // avatar URL and sns type "1" from userObj.
                        Intent intent = new Intent(WXEntryActivity.this, BdPhoneActivity.class);
                        intent.putExtra(OPEN_ID, userObj.optString(OPEN_ID));
                        intent.putExtra(NICK_NAME, userObj.optString(NICK_NAME));
                        intent.putExtra(HEAD_IMG_URL, userObj.optString(HEAD_IMG_URL));
                        intent.putExtra(SNS_TYPE, "1");
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other return code shows the server's return_msg and closes.
                        Toast.makeText(WXEntryActivity.this, resultObj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON is reported like a network error, which also
                    // resets the flag.
                    authFailed(CommonUtils.getStringResource(R.string.net_work_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // login only runs while the flag is already true, so, unlike the bind error path,
                // this one leaves the flag as it is.
                CommonUtils.printLog(ex.getMessage());
                Toast.makeText(WXEntryActivity.this, CommonUtils.getStringResource(R.string.net_work_error), Toast.LENGTH_SHORT).show();
                finish();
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
     * Profile JSON from getWxUserInfo, set by login and bindWeChat before they post and read
     * inside their callbacks.
     */
    private JSONObject userObj;

    /**
     * Common failure exit: toast the message, return the flag to login mode and close.
     */
    private void authFailed(String msg) {
        Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
        SgsApplication.app.isWeChatLogin = true;
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // A dialog still showing is dismissed before the activity goes away, then the field is
        // cleared so callbacks that arrive later skip their dismiss.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 绑定微信
     */
    private void bindWeChat(JSONObject obj) {
        // With a null profile nothing is posted.
        if (obj != null) {
            userObj=obj;
            loadingDialog.show();
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/BindThirdAfterLogin"));
            // type is fixed at "1"; mobile comes from the signed-in user, so getUserInfo must be
            // non-null when a bind runs.
            params.addBodyParameter("type", "1");
            params.addBodyParameter("mobile", SgsApplication.app.getUserInfo().getMobile());
            params.addBodyParameter("openid", userObj.optString(OPEN_ID));
            params.addBodyParameter("nick_name", userObj.optString(NICK_NAME));
            params.addBodyParameter("head_img_url", userObj.optString(HEAD_IMG_URL));
            WebUtils.doPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // The flag returns to login mode as soon as any bind response arrives, before
                    // the body is parsed.
                    SgsApplication.app.isWeChatLogin = true;
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                            CommonUtils.showToast(CommonUtils.getStringResource(R.string.bind_platform_success));
                            // On success the cached user is marked as bound to WeChat and saved.
                            SgsApplication.app.getUserInfo().setBindWeChat(true);
                            SgsApplication.app.saveUserInfo();
                            finish();
                        } else {
                            CommonUtils.showToast(obj.optString("return_msg"));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        authFailed(CommonUtils.getStringResource(R.string.net_work_error));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    CommonUtils.printLog(ex.getMessage());
                    CommonUtils.showToast(CommonUtils.getStringResource(R.string.net_work_error));
                    SgsApplication.app.isWeChatLogin = true;
                    finish();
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
