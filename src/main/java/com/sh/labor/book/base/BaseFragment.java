/*
 * Fragment base that extends MyBaseFragment with xUtils view injection, shared helpers and banner
 * routing. onCreateView fills the context, cache, a fresh loading dialog, a spare empty view and a
 * CommonUtils instance, then injects the layout. The showLoading and dismissLoading methods wrap
 * the dialog calls for presenter views. bannerSkipNews reads a banner's validate mode and, after
 * login and member-card checks through checkLogin and confirm dialogs, opens NewsActivity with the
 * banner's URL, id, type, cover and title.
 */
package com.sh.labor.book.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.model.common.BannerInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

/***
 * fragment基类
 */
public class BaseFragment extends MyBaseFragment {
    private View rootView;

    /**
     * Inflated once per onCreateView; setEmpty inflates its own view instead of using this one.
     */
    protected View emptyView;

    protected CommonUtils mCommonUtils;
    protected Context mContext;

    /**
     * This field hides MyBaseFragment's mHandler. Both handlers forward to the overridable
     * mHandleMessage, and each class's onDestroy clears its own copy.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mHandleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before injection so that onViewCreated does not inject a second time.
        injected = true;
        mContext = getActivity();
        aCache = CommonUtils.getAcache();
        // Replaces the dialog that MyBaseFragment.onCreate built, since onCreateView runs after
        // onCreate.
        loadingDialog = CommonUtils.getLoadingDialog(getActivity(), "正在加载..");
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_view, null);
        mCommonUtils = new CommonUtils(getActivity());
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True only when a subclass overrides onCreateView without calling this one; views are
        // then bound against the view that subclass returned.
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showLoadingDialog() {
        // Unlike the parent version, a cleared dialog is rebuilt with the default loading title,
        // and show is called even when the dialog is already showing.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        }
        loadingDialog.show();
    }

    @Override
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading calls of presenter.iview.IBaseView, for fragments that are views of a presenter.
     */
    public void showLoading() {
        showLoadingDialog();
    }

    public void showLoading(String text) {
        // The title stays on the reused dialog, so a later showLoading() without text keeps it.
        setDialogTitle(text);
        showLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected void mHandleMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first and already dismisses and nulls loadingDialog, so these
        // checks find it null; only this class's mHandler is newly cleared here.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        mHandler = null;
    }

    /***
     * 判断是否登录
     */
    @Override
    protected boolean checkLogin() {
        boolean isLogin = false;
        if (SgsApplication.getsInstance().getUserInfo() == null) {
            isLogin = false;
            SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(getActivity(),
                    CommonUtils.getStringResource(R.string.my_not_login_hint), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            LoginRegisterActivity.start(getActivity());
                            sweetAlertDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    /***
     * 设置没数据时view
     */
    protected void setEmpty(BaseQuickAdapter adapter) {
        if (adapter != null) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        }
    }

    private boolean injected = false;

    /***
     * 轮播跳转
     */
    private BannerInfo bannerInfo;
    protected boolean isVisible;
    /**
     * Starts at 1 and is not changed in this class.
     */
    protected int page=1;

    protected void bannerSkipNews(BannerInfo inf, final boolean isIndex) {
        // Kept in a field because the mode-4 ignore button reads it when clicked, so that button
        // uses whichever banner was passed most recently.
        bannerInfo = inf;
        if (bannerInfo != null) {
            // Mode 0 opens directly and mode 1 needs login. Modes 2 and 3 need login and a bound
            // member card; without a card, a dialog offers to open BdCardActivity. Mode 4 needs
            // login and shows the card dialog with an ignore button that still opens the news. A
            // null banner or any other mode value does nothing.
            if (1 == bannerInfo.getValidateMode()) {
                if (checkLogin()) {
                    // isIndex decides whether the banner type is passed; otherwise 0 is sent, so
                    // isIndex false gives type 0 whatever the banner's type is.
                    Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                            isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                    getActivity().startActivity(mIntent);
                }
            } else if (2 == bannerInfo.getValidateMode()) {
                if (checkLogin()) {
                    // checkLogin has just returned true, so getUserInfo is non-null here.
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示",
                                "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        startActivity(new Intent(mContext, BdCardActivity.class));
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                                isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (3 == bannerInfo.getValidateMode()) {
                if (checkLogin()) {
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示",
                                "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        startActivity(new Intent(mContext, BdCardActivity.class));
                                        sweetAlertDialog.dismiss();
                                    }
                                }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                                isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (4 == bannerInfo.getValidateMode()) {
                if (checkLogin()) {
                    if (SgsApplication.getsInstance().getUserInfo().getMyCardBean() == null) {
                        CommonUtils.getConfirmDialog(mContext, "温馨提示",
                                "亲，只有工会会员卡用户才能进入哦，是否立即前往绑定？", "确定", "忽略", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        startActivity(new Intent(mContext, BdCardActivity.class));
                                        sweetAlertDialog.dismiss();
                                    }
                                }, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                                                isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                                        getActivity().startActivity(mIntent);
                                    }
                                }).show();
                    } else {
                        Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                                isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                        getActivity().startActivity(mIntent);
                    }
                }
            } else if (bannerInfo.getValidateMode() == 0) {
                Intent mIntent = NewsActivity.getIntent(getActivity(), bannerInfo.getDetailUrl(), bannerInfo.getId(),
                        isIndex ? Integer.valueOf(bannerInfo.getType()) : 0, bannerInfo.getCover(), bannerInfo.getTitle());
                getActivity().startActivity(mIntent);
            }
        }

    }
}
