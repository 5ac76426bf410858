/*
 * Shows and changes which third-party logins, WeChat and QQ, are linked to the signed-in account.
 * onResume redraws three status labels from the shared user info. Tapping a linked platform asks
 * for confirmation, then posts type "1" for WeChat or "0" for QQ to the unbind endpoint; tapping
 * an unlinked one starts a bind. A QQ bind is a chain: mTencent.login, then BaseUiListener stores
 * the openid and token, UserInfoListener fetches nickname and avatar, and bindQQ posts them. A
 * WeChat bind only sends a SendAuth request from here. Each confirmed server success updates the
 * flag on the user info, saves it and redraws the labels.
 */
package com.sh.labor.book.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：绑定账号
 */
@ContentView(R.layout.activity_bind_platform)
public class BindPlatformActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.bind_platform_phone_tv)
    TextView tvPhone;
    @ViewInject(R.id.bind_platform_wechat_tv)
    TextView tvWeChat;
    @ViewInject(R.id.bind_platform_qq_tv)
    TextView tvQQ;

    /**
     * Created and registered in initData; sendReqToWx depends on it, so initData must have run
     * before any WeChat tap.
     */
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * One instance is shared by the whole QQ chain: login uses it, BaseUiListener stores the
     * openid and token on it, and getQQUserInfo reads its QQToken.
     */
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("账号绑定");

        //首先创建Tencent类
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // 初始化微信Identifier
        api = WXAPIFactory.createWXAPI(BindPlatformActivity.this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing in onResume rather than once in onCreate refreshes the labels every time the
        // screen comes back to the front, for example after returning from the WeChat or QQ app.
        refreshUI();
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // The phone row always reads as bound. Only the WeChat and QQ rows follow the flags on the
        // user info.
        tvPhone.setTextColor(getResources().getColor(R.color.black_33));
        tvPhone.setText("已绑定");

        if (SgsApplication.app.getUserInfo().isBindWeChat()) {
            tvWeChat.setTextColor(getResources().getColor(R.color.black_33));
            tvWeChat.setText("已绑定");
        } else {
            tvWeChat.setTextColor(Color.parseColor("#999999"));
            tvWeChat.setText("未绑定");
        }

        if (SgsApplication.app.getUserInfo().isBindQQ()) {
            tvQQ.setTextColor(getResources().getColor(R.color.black_33));
            tvQQ.setText("已绑定");
        } else {
            tvQQ.setTextColor(Color.parseColor("#999999"));
            tvQQ.setText("未绑定");
        }

    }

    @Event({R.id._iv_back, R.id.bind_platform_wechat, R.id.bind_platform_qq})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.bind_platform_wechat:

                SgsApplication.app.isWeChatLogin = false;

                // A bound platform gets a confirm dialog, and only its unbind button sends the
                // request. An unbound platform goes straight to the SDK authorization.
                if (SgsApplication.app.getUserInfo().isBindWeChat()) {
                    CommonUtils.getConfirmDialog(mContext, "确定解除绑定?", "解除绑定之后就无法继续使用该登录方式登录", "解绑", "取消", new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            unBindWeChatOrQQ("1");
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                } else {
                    sendReqToWx();
                }

                break;
            case R.id.bind_platform_qq:
                if (SgsApplication.app.getUserInfo().isBindQQ()) {
                    CommonUtils.getConfirmDialog(mContext, "确定解除绑定?", "解除绑定之后就无法继续使用该登录方式登录", "解绑", "取消", new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            unBindWeChatOrQQ("0");
                            sweetAlertDialog.dismiss();
                        }
                    }).show();
                } else {
                    sendReqToQQ();
                }

                break;

            case R.id._iv_back:
                finish();
                break;

        }
    }

    private void sendReqToWx() {
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for access to the user's profile. WeChat returns the state
        // value with its response, and here that value is the device id from the application.
        req.scope = "snsapi_userinfo";
        req.state = SgsApplication.app.getDeviceId_2();
        api.sendReq(req);
    }

    /**
     * QQ登录
     */
    private void sendReqToQQ() {
        // The scope "all" requests every QQ permission. The login result arrives at a
        // BaseUiListener either from this call or through onActivityResult.
        mTencent.login(this, "all", new BaseUiListener());
    }

    /**
     * 获取QQ的用户信息
     */
    private void getQQUserInfo(String openId) {
        // This relies on the openid and access token set on mTencent in BaseUiListener.onComplete,
        // so it has to run after that.
        UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
        // The openid travels inside the listener because bindQQ needs it together with the
        // nickname and avatar.
        userInfo.getUserInfo(new UserInfoListener(openId));
    }

    /**
     * 绑定QQ
     */
    private void bindQQ(String openId, String nickName, String headImgUrl) {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();

        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/BindThirdAfterLogin"));
        // Type "0" marks QQ, the same code that unBindWeChatOrQQ treats as QQ.
        params.addBodyParameter("type", "0");
        // The account is identified to the server by the mobile number in the stored user info.
        params.addBodyParameter("mobile", SgsApplication.app.getUserInfo().getMobile());
        params.addBodyParameter("openid", openId);
        params.addBodyParameter("nick_name", nickName);
        params.addBodyParameter("head_img_url", headImgUrl);

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();

                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.bind_platform_success), Toast.LENGTH_SHORT);
                        // The flag changes only after the server confirms. It is then saved and
                        // redrawn, so a failed call leaves the row showing unbound.
                        SgsApplication.app.getUserInfo().setBindQQ(true);
                        SgsApplication.app.saveUserInfo();
                        refreshUI();

                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON is only logged. The dialog is already closed and no
                    // toast appears.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 解除绑定
     */
    private void unBindWeChatOrQQ(final String type) {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_un_bind));
        showLoadingDialog();

        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/UnBindThird"));
        params.addBodyParameter("type", type);
        params.addBodyParameter("mobile", SgsApplication.app.getUserInfo().getMobile());

        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();

                try {
                    JSONObject obj = new JSONObject(result);
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        showToast(CommonUtils.getStringResource(R.string.un_bind_platform_success), Toast.LENGTH_SHORT);

                        // Any type other than "0" clears the WeChat flag. click only ever passes
                        // "0" for QQ or "1" for WeChat.
                        if (type.equals("0")) {
                            SgsApplication.app.getUserInfo().setBindQQ(false);
                        } else {
                            SgsApplication.app.getUserInfo().setBindWeChat(false);
                        }
                        SgsApplication.app.saveUserInfo();
                        refreshUI();

                    } else {
                        showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK delivers its login result through the activity result. A new BaseUiListener
        // receives it and starts the same chain as the one given to login.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
    }

    /**
     * Handles the QQ login reply. On success it stores the credentials on mTencent and moves on to
     * fetching the profile.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // A null reply ends the chain silently, with no toast.
            if (o == null) {
                return;
            } else {
                try {
                    JSONObject jo = (JSONObject) o;
                    // The chain continues only when ret is 0. A missing ret or a reply that is not
                    // a JSONObject throws, and the empty catch ends the chain.
                    int ret = jo.getInt("ret");
                    CommonUtils.printLog("ret=" + ret);
                    if (ret == 0) {
                        String openID = jo.optString("openid");
                        String accessToken = jo.optString("access_token");
                        String expires = jo.optString("expires_in");
                        mTencent.setOpenId(openID);
                        // expires_in is passed on as the string it was read as.
                        mTencent.setAccessToken(accessToken, expires);
                        getQQUserInfo(openID);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(UiError e) {
            // Login errors are only logged, and a cancel does nothing, so the QQ row stays unbound
            // either way.
            CommonUtils.printLog(e.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Receives the QQ profile and hands nickname and figureurl, together with the openid kept from
     * login, to bindQQ.
     */
    private class UserInfoListener implements IUiListener {

        private String openId = "";

        public UserInfoListener(String id) {
            openId = id;
        }


        @Override
        public void onComplete(Object o) {
            if (o != null) {
                try {
                    JSONObject jo = (JSONObject) o;
                    CommonUtils.printLog("json=" + jo);
                    String nickName = jo.optString("nickname");
                    // figureurl from the profile reply is what gets sent to the server as
                    // head_img_url.
                    String headImgUrl = jo.optString("figureurl");
                    bindQQ(openId, nickName, headImgUrl);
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
}
