/*
 * Minimal support-library fragment base that holds a loading dialog, a cache reference and a
 * message handler. The dialog is built in onCreate and dropped in onDestroy, the cache is fetched
 * in onViewCreated, and the handler forwards messages to the mHandleMessage hook. showToast gives
 * subclasses a toast that does nothing once the fragment is detached, and checkLogin gives them a
 * login gate that prompts for and opens the login screen.
 */
package com.sh.labor.book.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

public class MyBaseFragment extends Fragment {
    protected ACache aCache;
    protected SweetAlertDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so that it exists before onCreateView. setDialogTitle and showLoadingDialog
        // use it without a null check, so they must run between onCreate and onDestroy.
        loadingDialog=CommonUtils.getLoadingDialog(getActivity(),"正在加载..");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aCache= CommonUtils.getAcache();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        mHandler = null;
    }

    public void showToast(String content) {
        // Skips the toast when the fragment has no activity, for example after detaching.
        if (getActivity()!=null)
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    protected void setDialogTitle(String title) {
        loadingDialog.setTitleText(title);
    }

    protected void showLoadingDialog() {
        // Showing only when hidden keeps repeated calls from re-showing an open dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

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
     * 判断是否登录
     */
    protected boolean checkLogin() {
        // Returns false at once when no user info exists, showing a dialog whose confirm button
        // opens login; callers must not proceed on false.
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

}
