/*
 * Gives fragments a shared screen setup and shared UI helpers. The final onCreateView records the
 * inflater and container and rebuilds the loading dialog and handler if onDestroyView dropped
 * them. It then calls the protected onCreateView(Bundle) hook, where a subclass must call
 * setContentView; the view stored there goes back to the framework. The IBaseView toast and
 * loading methods do nothing while the fragment is detached. Resume and pause are reported to the
 * Umeng analytics agent. Banner taps open the news screen after the login and membership-card
 * checks that the banner's validate mode selects.
 */
package com.sh.labor.book.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.presenter.iview.IBaseView;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseFragmentLazy extends Fragment implements IBaseView {
    protected ACache aCache;
    protected SweetAlertDialog loadingDialog;
    protected View emptyView;
    private View contentView;
    protected LayoutInflater inflater;
    private ViewGroup container;
    private Context context;
    protected Context mContext;

    protected int page = 1;
    private BannerInfo bannerInfo;
    protected CommonUtils mCommonUtils;

    /**
     * 主线程消息处理，转交给 mHandleMessage
     */
    protected Handler mHandler = createHandler();

    /**
     * 处理消息
     *
     * @param msg
     */
    protected void mHandleMessage(Message msg) {

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment; each
     * message goes to the base class first and then to mHandleMessage, which does nothing unless a
     * subclass overrides it.
     */
    @SuppressLint("HandlerLeak")
    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mHandleMessage(msg);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run and stored the activity in both contexts; here context is
        // replaced by the application context, so getApplicationContext returns the activity
        // before onCreate and the application afterwards.
        context = getActivity().getApplicationContext();
        mContext = getActivity();
        aCache = CommonUtils.getAcache();
        loadingDialog = CommonUtils.getLoadingDialog(getActivity(), "正在加载..");
        // setEmpty does not use this view; it inflates a fresh empty view for each adapter.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
        mCommonUtils = new CommonUtils(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // onDestroyView nulls the dialog and handler, so a view built again for the same fragment
        // needs them recreated here, or the show methods would do nothing.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.getLoadingDialog(getActivity(), "正在加载..");
        }
        if (mHandler == null) {
            mHandler = createHandler();
        }
        // Subclasses build their layout in this hook by calling setContentView; if they never do,
        // contentView stays null and the framework's default view is returned instead.
        onCreateView(savedInstanceState);
        return contentView == null ?
                super.onCreateView(inflater, container, savedInstanceState) : contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng calls are paired: each onResume report is matched by the onPause report below
        // for the same activity.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 显示正在加载等待框
     */
    public void showLoadingDialog() {
        // loadingDialog is null after onDestroyView until the view is created again, so both show
        // methods do nothing then.
        if (loadingDialog != null) {
            loadingDialog.setTitle(CommonUtils.getStringResource(R.string.loading));
            loadingDialog.show();
        }
    }

    /**
     * 显示加载等待框（需要提示文字的）
     */
    public void showLoadingDialog(String loadingText) {
        if (loadingDialog != null) {
            loadingDialog.setTitleText(loadingText);
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is both present and showing, so calling it after onDestroyView
     * or twice in a row is harmless.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view, inflater and dialog stops the fragment from holding a destroyed view
        // tree; mHandler is also null from here until the next onCreateView, so subclass code that
        // posts from late callbacks must check it.
        contentView = null;
        container = null;
        inflater = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        mHandler = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Works only between onCreateView and onDestroyView, while inflater is set; the layout is
     * inflated against the container without attaching, and its root must be a ViewGroup or the
     * cast fails.
     */
    public void setContentView(int layoutResID) {
        setContentView((ViewGroup) inflater.inflate(layoutResID, container, false));
    }


    public void setContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns null before setContentView and after onDestroyView, so callers in those windows get
     * no view.
     */
    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Clears the private child manager of the support Fragment by reflection, so the next
            // getChildFragmentManager call builds a new one; if the field is absent, detaching
            // throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 检查登录
     */
    protected boolean checkLogin() {
        // The dialog does not block: when no user is logged in, this returns false at once and
        // confirming the dialog later opens the login screen, so callers must stop on false.
        boolean mBoolean = true;
        if (SgsApplication.getsInstance().getUserInfo() == null) {
            SweetAlertDialog mDialog = CommonUtils.getConfirmDialog(getActivity(), CommonUtils.getStringResource(R.string.my_not_login_hint), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    LoginRegisterActivity.start(getActivity());
                    sweetAlertDialog.dismiss();
                }
            });
            mDialog.show();
            mBoolean = false;
        }
        return mBoolean;
    }

    /**
     * Passing null data clears the list, so the adapter shows the new empty view.
     */
    protected void setEmpty(BaseQuickAdapter adapter) {
        if (adapter != null) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        }
    }

    /**
     * banner跳转
     *
     * @param inf
     * @param isIndex
     */
    protected void bannerSkipNews(BannerInfo inf, boolean isIndex) {
        // Picks the path by validate mode: 0 opens the news screen with no checks; 1 needs login;
        // 2 and 3 need login and a bound card; 4 needs login and offers card binding but lets the
        // user go on anyway; any other mode does nothing.
        bannerInfo = inf;
        if (bannerInfo != null) {
            if (1 == bannerInfo.getValidateMode()) {//1跳转到web新闻
                if (checkLogin()) {
                    // On index banners the type string is parsed with Integer.valueOf, so a
                    // non-numeric type throws NumberFormatException; other banners pass 0.
                    Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                    checkUrl(mIntent, inf.getDetailUrl());
                    getActivity().startActivity(mIntent);
                }
            } else if (2 == bannerInfo.getValidateMode()) {//2gh-必须要实名的业务
                // The flag is set on the caller's banner object before the login check, so it
                // stays set even when login fails and the user taps again.
                bannerInfo.setYaoDai(true);
                if (checkLogin()) {
                    // Without a card the dialog only offers binding; no news screen opens until a
                    // later tap finds a card.
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示", "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(mContext, BdCardActivity.class));
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                        checkUrl(mIntent, inf.getDetailUrl());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (3 == bannerInfo.getValidateMode()) {//3cardNo
                if (checkLogin()) {
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示", "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(mContext, BdCardActivity.class));
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                        checkUrl(mIntent, inf.getDetailUrl());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (4 == bannerInfo.getValidateMode()) {//4没有卡号直接也可以进业务
                if (checkLogin()) {
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示", "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "忽略", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(mContext, BdCardActivity.class));
                                sweetAlertDialog.dismiss();
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Like the other paths, this one calls checkUrl to add the
                                // hide_status extra when it applies.
                                Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                                checkUrl(mIntent, bannerInfo.getDetailUrl());
                                getActivity().startActivity(mIntent);
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                        checkUrl(mIntent, inf.getDetailUrl());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (bannerInfo.getValidateMode() == 0) {
                Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(), isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle(), bannerInfo.isYaoDai());
                checkUrl(mIntent, inf.getDetailUrl());
                getActivity().startActivity(mIntent);
            }
        }
    }

    /**
     * 判断匹配是否为1in3页面
     *
     * @param intent
     * @param currentUrl
     */
    private void checkUrl(Intent intent, String currentUrl) {
        // Adds hide_status set to true only when the detail URL exactly equals the one fixed
        // address; a null detail URL throws here, and any other string leaves the intent
        // unchanged.
        if (intent != null
                && currentUrl.equals("http://activity.labor-app.example/1in3/index.html")) {
            intent.putExtra("hide_status", true);
        }
    }

    /**
     * Unlike the framework getter, which can return null, this throws ActivityNotAttachedException
     * once the fragment has lost its activity.
     */
    @Override
    public Context getContext() {
        checkActivityAttached();
        return getActivity();
    }

    @Override
    public void showToast(String text) {
        // The attachment check comes first so that getContext cannot throw from inside a toast
        // request that arrives after detach.
        if (getActivity() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            showLoadingDialog();
        }
    }

    @Override
    public void showLoading(String text) {
        if (getActivity() != null) {
            showLoadingDialog(text);
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() != null) {
            dismissLoadingDialog();
        }
    }

    public void checkActivityAttached() {
        if (getActivity() == null) {
            throw new ActivityNotAttachedException();
        }
    }

    /**
     * Unlike the show methods, this does not check for null, so it may only be called while the
     * loading dialog exists, between onCreate and onDestroyView.
     */
    protected void setDialogTitle(String title) {
        loadingDialog.setTitleText(title);
    }

    public static class ActivityNotAttachedException extends RuntimeException {
        public ActivityNotAttachedException() {
            super("Fragment has disconnected from Activity ! - -.");
        }
    }

    /**
     * Runs before onCreate, so both contexts briefly point at the host activity until onCreate
     * replaces context with the application context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }
}
