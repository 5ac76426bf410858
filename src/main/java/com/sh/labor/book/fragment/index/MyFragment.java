package com.sh.labor.book.fragment.index;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.BindPlatformActivity;
import com.sh.labor.book.activity.my.CollectionActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.LxUsActivity;
import com.sh.labor.book.activity.my.MyHdActivity;
import com.sh.labor.book.activity.my.MyInformationActivity;
import com.sh.labor.book.activity.my.MyPyqActivity;
import com.sh.labor.book.activity.my.SqHistoryActivity;
import com.sh.labor.book.activity.my.setting.SettingActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的fragment
 */

@ContentView(R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    /**
     * Views below are injected by xUtils from fragment_my, so they exist only after the view is
     * created.
     */
    @ViewInject(R.id.my_mine_not_login_head_iv)
    private SimpleDraweeView ivHeadImg;
    @ViewInject(R.id.my_mine_msg_not_read_iv)
    private ImageView ivNotRead;
    @ViewInject(R.id.my_mine_jf_tv)
    private TextView tvJf;
    @ViewInject(R.id.my_mine_msg_tv)
    private TextView tvMsg;
    @ViewInject(R.id.my_mine_name_tv)
    private TextView tvName;
    @ViewInject(R.id.my_mine_card_num_tv)
    private TextView tvCardNum;
    @ViewInject(R.id.my_mine_login_ll)
    private RelativeLayout loginLl;
    @ViewInject(R.id.my_mine_not_login_ll)
    private RelativeLayout notLoginLl;

    /**
     * Rebuilds the user section on every resume, so a login or logout done in another screen shows
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Showing a hidden fragment does not call onResume, so the user section is refreshed here when
     * it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initUserInfo();
        }
    }

    /**
     * Runs only with a logged-in user. Fetches the unread message count and the point count, then
     * updates the badge, the point text and the stored user info.
     */
    public void getUserMsgAdJf() {
        if (SgsApplication.getsInstance().getUserInfo() != null) {
            String url = WebUtils.getRequestUrl("api2/CommonApi/QueryNotReadMessageCount");
            RequestParams params = new RequestParams(url);
            WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only return_code 2000 changes anything; other codes, network errors and
                        // bad JSON leave the badge and points as already drawn.
                        if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                            JSONObject result1 = object.getJSONObject("result");
                            int not_read_count = result1.getInt("not_read_count");
                            setValueStatus(ivNotRead, not_read_count);
                            int integro = result1.getInt("integro");
                            // The server count is written into the shared user object and saved
                            // under "user_info", so the next initUserInfo shows it before any
                            // request returns.
                            SgsApplication.getsInstance().getUserInfo().setIntegration(integro);
                            CommonUtils.getAcache().put("user_info", SgsApplication.getsInstance().getUserInfo());
                            // Zero or negative points show the label alone, the same rule
                            // initUserInfo uses.
                            if (integro > 0) {
                                tvJf.setText("积分 " + integro);
                            } else {
                                tvJf.setText("积分");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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

    private void initView() {
        initUserInfo();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Whether the application holds a UserInfo alone decides which of the two layouts is
        // visible.
        if (SgsApplication.getsInstance().getUserInfo() != null) {
            loginLl.setVisibility(View.VISIBLE);
            notLoginLl.setVisibility(View.GONE);
            tvName.setText(SgsApplication.getsInstance().getUserInfo().getNickName());
            ivHeadImg.setImageURI(Uri.parse(SgsApplication.getsInstance().getUserInfo().getHeadImgUrl()));
            int integro = SgsApplication.getsInstance().getUserInfo().getIntegration();
            if (integro > 0) {
                tvJf.setText("积分 " + integro);
            } else {
                tvJf.setText("积分");
            }
            // With no card bean, the member number line shows the unbound text instead of a
            // number.
            if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() != null)
                tvCardNum.setText("会员编号：" + SgsApplication.getsInstance().getUserInfo().getMyCardBean().getMemberCardNo());
            else
                tvCardNum.setText("会员编号：未绑定");
            // Called after the locally stored values are drawn, so the server counts overwrite
            // them when they arrive.
            getUserMsgAdJf();
        } else {
            // Every field is reset here, so nothing from the previous user stays visible after
            // logout.
            loginLl.setVisibility(View.GONE);
            notLoginLl.setVisibility(View.VISIBLE);
            tvName.setText(CommonUtils.getStringResource(R.string.my_not_login));
            ivHeadImg.setImageURI("");
            tvJf.setText("积分");
            setValueStatus(ivNotRead, 0);
        }
    }

    /**
     * Shows the view only for a positive count; zero or a negative count hides it.
     */
    public void setValueStatus(ImageView iv, int value) {
        if (value > 0) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils binds this to every listed id. Entries behind checkLogin open only for a logged-in
     * user. Settings, login, interest tags, the manual and contact open without login.
     */
    @Event({R.id.head_img, R.id.my_mine_jf_ll,
            R.id.my_mine_msg_ll, R.id.my_mine_setting_iv, R.id.my_mine_bd_bmhd, R.id.my_mine_bd_zhbd,
            R.id.my_mine_bd_sqjl, R.id.my_mine_bd_hybd, R.id.my_mine_bd_wdsc,
            R.id.my_mine_bd_cydc, R.id.my_mine_bd_wdxz, R.id.my_mine_bd_xqbq,
            R.id.my_mine_bd_lxwm, R.id.my_mine_bd_czsc,
            R.id.my_mine_login_btn, R.id.my_mine_qd_tv})
    private void click(View view) {
        // One Intent is reused for the setClass cases. mIntent holds the intents built by
        // NewsActivity.getIntent.
        Intent intent = new Intent();
        Intent mIntent;
        switch (view.getId()) {
            case R.id.head_img:
                if (checkLogin())
                    startActivity(new Intent(getActivity(), MyInformationActivity.class));
                break;
            case R.id.my_mine_setting_iv:
                MobclickAgent.onEvent(mContext, "event_my_sz");
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_mine_qd_tv:
                if (checkLogin())
                    startActivity(new Intent(mContext, GetJfActivity.class));
                break;
            case R.id.my_mine_login_btn:
                startActivity(new Intent(mContext, LoginRegisterActivity.class));
                break;
            case R.id.my_mine_jf_ll:
                if (checkLogin())
                    startActivity(new Intent(mContext, GetJfActivity.class));
                break;
            case R.id.my_mine_msg_ll:
                if (checkLogin())
                    startActivity(new Intent(getActivity(), MyXxListActivity.class));
                break;
            case R.id.my_mine_bd_hybd:
                // The analytics event is sent before the login check, so taps are counted even
                // when the login gate stops navigation.
                MobclickAgent.onEvent(mContext, "event_my_hybd");
                if (checkLogin()) {
                    UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                    // A bound card opens the card screen; without one the user is sent to bind a
                    // card.
                    if (userInfo.getMyCardBean() != null) {
                        intent.setClass(getActivity(), MyKaKaActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(getActivity(), BdCardActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.my_mine_bd_zhbd:
                MobclickAgent.onEvent(mContext, "event_my_bdzh");

                if (checkLogin()) {
                    // Navigation here waits for the server bind state, which checkIsBind fetches
                    // before opening the next screen.
                    checkIsBind();
                }
                break;
            case R.id.my_mine_bd_sqjl:
                MobclickAgent.onEvent(mContext, "event_my_sqjl");

                if (checkLogin()) {
                    intent.setClass(getActivity(), SqHistoryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_mine_bd_xqbq:
                MobclickAgent.onEvent(mContext, "event_my_xqbq");

                mIntent = NewsActivity.getIntent(mContext, "http://api.union-app.example/ApiV3/SgsApiV2/ComingSoon", "", -1, "", "兴趣标签");
                startActivity(mIntent);
                break;
            case R.id.my_mine_bd_wdsc:
                MobclickAgent.onEvent(mContext, "event_my_wdsc");
                if (checkLogin()) {
                    intent.setClass(getActivity(), CollectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_mine_bd_bmhd:
                MobclickAgent.onEvent(mContext, "event_my_hd");
                if (checkLogin()) {
                    intent.setClass(getActivity(), MyHdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_mine_bd_cydc:
                MobclickAgent.onEvent(mContext, "event_my_wdc");
                if (checkLogin()) {
                    mIntent = NewsActivity.getIntent(getActivity(), "http://activity.union-app.example/hudong/index.php?s=/addon/Test/Test/my_test", "", 0, "", "参与调查");
                    startActivity(mIntent);
                }
                break;
            case R.id.my_mine_bd_wdxz:
                MobclickAgent.onEvent(mContext, "event_my_pyq");
                if (checkLogin()) {
                    intent.setClass(getActivity(), MyPyqActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_mine_bd_czsc:
                MobclickAgent.onEvent(mContext, "event_my_czsc");
                mIntent = NewsActivity.getIntent(getActivity(), "http://portal.union-app.example/ApiV2/?cateCode=98", "", 0, "", "操作手册");
                startActivity(mIntent);
                break;
            case R.id.my_mine_bd_lxwm:
                MobclickAgent.onEvent(mContext, "event_my_lxwm");
                intent.setClass(getActivity(), LxUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检查是否绑定网络登录
     */
    public void checkIsBind() {
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api2/AccountApi/CheckBindState"));
        params.addBodyParameter("mobile", SgsApplication.app.getUserInfo().getMobile());
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so a malformed body does not leave the
                // spinner showing.
                dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(result);
                    // On success, both bind flags are saved before BindPlatformActivity opens, so
                    // the stored user info holds the server's state. optBoolean gives false for a
                    // missing key.
                    if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
                        JSONObject result1 = obj.optJSONObject("result");
                        SgsApplication.app.getUserInfo().setBindQQ(result1.optBoolean("is_bind_qq"));
                        SgsApplication.app.getUserInfo().setBindWeChat(result1.optBoolean("is_bind_wechat"));
                        SgsApplication.app.saveUserInfo();
                        startActivity(new Intent(mContext, BindPlatformActivity.class));
                    } else {
                        // Any other code shows the server message and stays on this screen.
                        showToast(obj.optString("return_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                showToast(CommonUtils.getStringResource(R.string.net_work_error));
                CommonUtils.printLog(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public boolean onCache(String result) {
                // Returning false means the cached copy is not trusted, so the bind state always
                // comes from the network.
                return false;
            }
        });
    }
}
