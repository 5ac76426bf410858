/*
 * Shared base for FragmentActivity screens. onCreate binds views through xUtils, colours the
 * status bar, and prepares the cache, the loading dialog and a CommonUtils instance; onResume and
 * onPause report to JPush and Umeng analytics. Comment screens follow one path: showCommentView
 * opens an input popup whose send button calls the postComment hook, and a subclass passes the
 * text to doPostComment. A successful post reloads the list through queryCommentList, whose
 * results reach subclasses via refreshSuccess and resolveCommentListData. The requestUrl, page and
 * popupWindow fields carry state between these calls, and destroyed stops the loading dialog from
 * reappearing after onDestroy.
 */
package com.sh.labor.book.base;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * baseactivity
 */
public abstract class BaseActivity extends FragmentActivity {
    /***
     * 缓存类
     */
    protected ACache aCache;
    /**
     * Holds the comment input of the most recent popup. The field is typed as TextView although an
     * EditText is stored, which is enough for the getText and setText calls made on it.
     */
    private TextView etComm;

    //判断刷新还是加载更多
    protected boolean isRefreshOrLoadMore = false;
    //加载数据Dialog
    protected SweetAlertDialog loadingDialog;

    protected Context mContext;
    /**
     * URL of the last comment-list query, reused by doPostComment to reload after posting; empty
     * until queryCommentList has run.
     */
    private String requestUrl = "";
    /**
     * Page number sent with each comment-list query; starts at 1 and is not changed in this class.
     */
    protected int page=1;

    private PopupWindow popupWindow;

    /**
     * Set in onDestroy so that showLoadingDialog stops rebuilding the dialog that onDestroy has
     * just cleared.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#000000"), true);
        aCache = CommonUtils.getAcache();
        mContext = this;
        loadingDialog = CommonUtils.getLoadingDialog(this, CommonUtils.getStringResource(R.string.loading));

        mCommonUtils = new CommonUtils(mContext);
    }

    //工具类
    protected CommonUtils mCommonUtils;

    /**
     * 初始化数据
     */
    public abstract void initData();

    /***
     * 显示提示框
     */
    public void showToast(String content, int time) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        // Clears the double-click guard each time the screen resumes, so a guard set before
        // leaving is lifted on return.
        if (preventDoubleClick) {
            preventDoubleClick = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before dropping the reference closes the window together with the activity.
        // After that, the null checks in dismissLoadingDialog and setDialogTitle turn later calls
        // into no-ops.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        // After destruction mHandler is null, so any code posting to it later has to check for
        // null.
        mHandler = null;
        destroyed = true;
        dismissPopupWindow();
    }

    //数据异步处理
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mHandleMessage(msg);
        }
    };

    protected void mHandleMessage(Message msg) {

    }


    /***
     * 显示loadingdialog
     */
    protected void showLoadingDialog() {
        // Nothing is shown once the activity is destroyed; a null dialog is otherwise rebuilt with
        // the default loading title.
        if (destroyed) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.getLoadingDialog(this, CommonUtils.getStringResource(R.string.loading));
        }
        loadingDialog.show();
    }

    /***
     * 隐藏loadingdialog
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    protected void setDialogTitle(String title) {
        if (loadingDialog != null) {
            loadingDialog.setTitleText(title);
        }
    }

    protected void showCommentView(View containerView) {
        // Each call inflates a new popup and replaces popupWindow and etComm, so the listeners
        // below act on the newest one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_pl_popupwindow, null);
        etComm = (EditText) view.findViewById(R.id.et_comm);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                etComm.setText("");
            }
        });
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty box is rejected; text made only of spaces still reaches
                // postComment.
                if (TextUtils.isEmpty(etComm.getText().toString())) {
                    showToast(CommonUtils.getStringResource(R.string.comment_is_null), Toast.LENGTH_SHORT);
                } else {
                    postComment(etComm.getText().toString());
                }
            }
        });
        popupWindow = new PopupWindow(view,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, false);

        // Focusable lets the EditText take keyboard input, and together with outside-touchable a
        // tap outside the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        etComm.setFocusable(true);
        etComm.setFocusableInTouchMode(true);
        etComm.requestFocus();
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_commment_area);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens over the
        // bottom-anchored input.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
    }

    protected void doPostComment(String saveUrl, final String targetId, final String targetType, String content, String replyId) {
        // The title is set before show so the dialog opens with the posting message instead of
        // whatever title it last carried.
        setDialogTitle(CommonUtils.getStringResource(R.string.loading_post_comment));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(saveUrl));
        params.addBodyParameter("target_id",targetId);
        params.addBodyParameter("target_type",targetType);
        params.addBodyParameter("content",content);
        // reply_id is added only for a non-empty replyId; otherwise the request carries just
        // target id, target type and content.
        if (!TextUtils.isEmpty(replyId))
            params.addBodyParameter("reply_id",replyId);
        WebUtils.doPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                CommonUtils.printLog(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is judged by return_code in the JSON body. On SUCCESS_ID the popup
                    // closes and the list reloads from requestUrl with the same target and the
                    // current page; any other code shows return_msg as a toast.
                    if (WebUtils.SUCCESS_ID==obj.optInt("return_code")){
                        showToast(CommonUtils.getStringResource(R.string.comment_success),Toast.LENGTH_SHORT);
                        dismissPopupWindow();
                        queryCommentList(targetId,targetType,requestUrl);
                    }else{
                        showToast(obj.optString("return_msg"),Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CommonUtils.printLog(ex.getMessage());
                CommonUtils.showToast(CommonUtils.getStringResource(R.string.net_work_error));
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    protected void postComment(String commentContent) {

    }

    protected void queryCommentList(final String targetId, final String targetType, String url) {
        // Stored first so that a later doPostComment reloads this same list.
        requestUrl=url;
        setDialogTitle(CommonUtils.getStringResource(R.string.loading));
        showLoadingDialog();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl(url));
        params.addBodyParameter("target_id",targetId);
        params.addBodyParameter("target_type",targetType);
        // page goes as its decimal string (1 becomes "1"), with a fixed page size of 10.
        params.addBodyParameter("page",""+page);
        params.addBodyParameter("page_size","10");
        WebUtils.doGet(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                CommonUtils.printLog(result);
                // refreshSuccess runs before parsing and also in onError, so subclasses can end a
                // refresh on either outcome. resolveCommentListData is skipped when the body is
                // not JSON.
                refreshSuccess();
                try {
                    JSONObject obj = new JSONObject(result);
                    resolveCommentListData(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                refreshSuccess();
                dismissLoadingDialog();
                CommonUtils.printLog(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust the cached copy, so onSuccess still
                // receives the network response.
                return false;
            }
        });
    }


    protected void refreshSuccess() {
    }

    protected void resolveCommentListData(JSONObject obj) {

    }

    protected void dismissPopupWindow(){
        // No-op until showCommentView has created a popup.
        if (popupWindow!=null)
            popupWindow.dismiss();
    }
    /**
     * Flag that subclasses can set to ignore repeat taps; onResume clears it.
     */
    protected boolean preventDoubleClick = false;

    protected void setEmpty(BaseQuickAdapter adapter) {
        if (adapter != null) {
            // A fresh empty view is inflated on each call, then the adapter's data is reset with
            // null.
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
        }
    }

    /***
     * 判断是否登录
     */
    protected boolean checkLogin() {
        boolean isLogin = false;
        // Returns at once rather than waiting for the dialog. It gives false and shows a prompt
        // whose confirm button opens login when no user info exists, and true otherwise; callers
        // should stop on false.
        if (SgsApplication.getsInstance().getUserInfo() == null) {
            isLogin = false;
            SweetAlertDialog confirmDialog = CommonUtils.getConfirmDialog(mContext,
                    CommonUtils.getStringResource(R.string.my_not_login_hint), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            LoginRegisterActivity.start(mContext);
                            sweetAlertDialog.dismiss();
                        }
                    });
            confirmDialog.show();
        } else {
            isLogin = true;
        }
        return isLogin;
    }
}
