/*
 * Shared screen base that builds every page from one base layout holding a toolbar and a ViewStub,
 * then inflates the subclass layout into that stub. onCreate fixes the order: window features,
 * base layout, toolbar view lookup, subclass injection, child inflation, status bar, ButterKnife
 * binding, and last the toolbar wiring with its back button. Once a helper is handed in through
 * setAccountInfoHelper, the activity observes account changes until onDestroy unregisters it.
 * Certain status codes raise a login-expired dialog that logs out and closes the screen. The other
 * methods are toolbar setters, toast and navigation shortcuts, and a cache read.
 */
package com.ralrerel.extend.magazine.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ralrerel.extend.magazine.BookApp;
import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.bean.UserInfo;
import com.ralrerel.extend.magazine.dagger.ActivityModule;
import com.ralrerel.extend.magazine.dagger.AppComponent;
import com.ralrerel.extend.magazine.util.ACache;
import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.statusbar.StatusBarUtil;
import com.ralrerel.extend.magazine.widget.NoticeDialog;

/**
 * 通用activity，设置公用布局以及监听
 */
public abstract class BaseActivity extends AppCompatActivity implements AccountInfoHelper.UserUpdateObserver {

    /**
     * Null when the base layout has no R.id.toolbar; onCreate then skips all toolbar setup,
     * including the back button.
     */
    @Nullable
    protected Toolbar mToolbar;
    /**
     * Built on the first login-expired event and reused afterwards, so repeated status updates
     * show the same dialog instead of stacking new ones.
     */
    protected NoticeDialog mTokenInvalidDialog;
    protected LayoutInflater mInflater;
    /**
     * Stays null until setAccountInfoHelper is called; onDestroy and the dialog dismiss handler
     * both check for that.
     */
    private AccountInfoHelper mAccountInfoHelper;
    /**
     * Placeholder that onCreate replaces with the subclass layout; a ViewStub can be inflated only
     * once, because inflating removes it from the view tree.
     */
    private ViewStub mVsContent;
    private TextView mTvTitleLeft;
    private TextView mTvTitleCenter;
    private TextView mTvBtnRight;
    private ImageButton mBtnRight;
    private ImageButton mBtnLeft;
    private ImageButton mBtnRightLeft;

    /**
     * base 设置公共layout
     *
     * @return 布局id
     */
    protected int getBaseLayoutResId() {
        return R.layout.activity_base;
    }

    /**
     * 获取app的component
     *
     * @return appcomponent
     */
    protected AppComponent getAppComponent() {
        return ((BookApp) getApplication()).getAppComponent();
    }



    /**
     * 获取activity module
     * 提供引用传递对象提供到injection的object中
     *
     * @return ActivityModule
     */
    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }


    /**
     * 设置各自界面的layout id， baseactivity中会inflate进vs_content
     *
     * @return 布局id
     */
    protected abstract int getLayoutResId();

    /**
     * 在此方法实现注入器
     */
    protected abstract void injectComponent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setContentView(getBaseLayoutResId());
        // Looks up the toolbar views right after the base layout is set, since the later steps and
        // every setter read these fields.
        initView();
        mInflater = LayoutInflater.from(this);
        injectComponent();
        //inflate子类layout
        if (getLayoutResId() != 0) {
            mVsContent.setLayoutResource(getLayoutResId());
            mVsContent.inflate();
        }
        setStatusBar();
        // Binding happens after the stub is inflated so that ButterKnife finds views declared in
        // the subclass layout as well as in the base layout.
        ButterKnife.bind(this);
        //如果不为空则设置supportActionBar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null)
                supportActionBar.setDisplayShowTitleEnabled(false);
            mBtnLeft.setImageResource(R.drawable.back);

            //如果可以返回，则显示左边的返回键
            mBtnLeft.setVisibility(showBackButton() ? View.VISIBLE : View.GONE);
            // Routes clicks to onBackPressed, so a subclass that overrides it also controls the
            // toolbar back button.
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.onBackPressed();
                }
            });
        }

    }

    /**
     * Expects a toolbar in the base layout and a resolved ARGB color value, not a color resource
     * id.
     */
    public void setToolbarBackgroundColor(@ColorInt int color) {
        mToolbar.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAccountInfoHelper != null) {
            mAccountInfoHelper.unregisterUpdateObserver(this);
        }

    }

    /**
     * 是否可以左边返回，如果要实现不能左边返回的页面，请override该方法并返回false
     *
     * @return true/false
     */
    protected boolean showBackButton() {
        return true;
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // Tints the status bar with the colorStatusBar resource; subclasses override this to use
        // another color or to skip tinting.
        StatusBarUtil.setColorForSwipeBack(this, ContextCompat.getColor(this, R.color.colorStatusBar), 0);
    }


    /**
     * Registers this activity for user and status updates; the argument must not be null, and
     * onDestroy unregisters from whichever helper was stored last.
     */
    public void setAccountInfoHelper(AccountInfoHelper accountInfoHelper) {
        mAccountInfoHelper = accountInfoHelper;
        mAccountInfoHelper.registerUserUpdateObserver(this);
    }



    /**
     * 初始化界面view
     */
    private void initView() {
        mTvTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        mVsContent = (ViewStub) findViewById(R.id.vs_content);
        mTvBtnRight = (TextView) findViewById(R.id.tv_btn_right);
        mBtnRight = (ImageButton) findViewById(R.id.btn_right);
        mBtnRightLeft = (ImageButton) findViewById(R.id.btn_right_left);
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

    }

    /**
     * 如果顶部有toolbar并且需要显示其标题，需要设置此方法
     *
     * @param title 标题
     */
    protected void setCenterTitle(CharSequence title) {
        if (mTvTitleCenter != null) {
            mTvTitleCenter.setText(title);
            mTvTitleCenter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The value is applied directly as a color, so pass a resolved color int rather than a
     * resource id.
     */
    public void setTitleBackgroundColor (int colorID){
        if(mToolbar != null)
            mToolbar.setBackgroundColor(colorID);
    }

    public void setTitleTextColor(int colorID) {
        if (mTvTitleCenter != null) {
            mTvTitleCenter.setTextColor(colorID);
        }
    }
    /**
     * 如果顶部有toolbar并且需要显示其标题，需要设置此方法
     *
     * @param title 标题
     */
    protected void setLeftTitle(CharSequence title) {
        if (mTvTitleLeft != null) {
            mTvTitleLeft.setText(title);
            mTvTitleLeft.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Overload picked by argument type: an int only changes the left title color and leaves its
     * text untouched, while a CharSequence goes to the text setter.
     */
    public void setLeftTitle(int colorId) {

        if (mTvTitleLeft != null) {
            mTvTitleLeft.setTextColor(colorId);
        }
    }

    /**
     * 当需要显示左边按钮时并且设置点击事件时需要此方法，否则默认已经实现按back键效果，不需要此方法
     *
     * @param imgResId 图片资源
     * @param listener 点击事件
     */
    public void setLeftButton(@DrawableRes int imgResId, View.OnClickListener listener) {
        if (imgResId <= 0 || mBtnLeft == null) {
            return;
        }
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(listener);
        mBtnLeft.setImageResource(imgResId);
    }

    /**
     * 当需要显示右边按钮时并且设置点击事件时需要此方法，默认隐藏
     *
     * @param imgResId 图片资源
     * @param listener 点击事件
     */
    public void setRightButton(@DrawableRes int imgResId, View.OnClickListener listener) {
        if (imgResId <= 0 || mBtnRight == null) {
            return;
        }
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(listener);
        mBtnRight.setImageResource(imgResId);
    }

    /**
     * Assumes the base layout has btn_right_left; GONE also frees its space in the toolbar.
     */
    public void setRightLeftButtonVisible(boolean isVisible){
        mBtnRightLeft.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    public void setRightLeftButton(@DrawableRes int imgResId, View.OnClickListener listener) {
        if (imgResId <= 0 || mBtnRightLeft == null) {
            return;
        }
        mBtnRightLeft.setVisibility(View.VISIBLE);
        mBtnRightLeft.setOnClickListener(listener);
        mBtnRightLeft.setImageResource(imgResId);
    }

    /**
     * 设置右边文字按钮是否显示
     *
     * @param isVisiable true显示
     */
    protected void setRightButtonTextVisible(boolean isVisiable) {
        mTvBtnRight.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 当需要显示右边文字按钮时需要此方法
     *
     * @param stringResId 字符串资源
     * @param listener    点击事件
     */
    protected void setRightButtonText(@StringRes int stringResId, View.OnClickListener listener) {
        if (stringResId <= 0) {
            return;
        }
        // Passes -1 as the color, which tells the private overload to keep the current text color.
        setRightButtonText(stringResId, -1, listener);
    }

    protected void setRightButtonText(@StringRes int stringResId, @ColorRes int colorResId, View.OnClickListener
            listener) {
        if (stringResId <= 0) {
            return;
        }
        setRightButtonText(getString(stringResId), colorResId, listener);
    }

    /**
     * 右边文字按钮，颜色下一步的按钮
     *
     * @param text     文字
     * @param listener 点击事件
     */
    private void setRightButtonText(CharSequence text, @ColorRes int colorResId, View.OnClickListener listener) {
        if (mTvBtnRight == null) {
            return;
        }
        mTvBtnRight.setText(text);
        if (colorResId != -1) {
            mTvBtnRight.setTextColor(ContextCompat.getColor(this, colorResId));
        }
        mTvBtnRight.setOnClickListener(listener);
        mTvBtnRight.setVisibility(View.VISIBLE);
    }

    /**
     * startActivity 句柄
     *
     * @param cls 跳转类
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * startActivityForResult，带requestcode
     *
     * @param cls         跳转类
     * @param requestCode requestcode
     */
    public void startActivity(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 显示短toast
     *
     * @param string 信息文字
     */
    public void toast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短toast
     *
     * @param stringId 信息文字ID
     */
    public void toast(int stringId) {
        Toast.makeText(getApplicationContext(), getString(stringId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示长toast
     *
     * @param string 信息文字
     */
    public void toastLong(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示长toast
     *
     * @param stringId 信息文字ID
     */
    public void toastLong(int stringId) {
        Toast.makeText(getApplicationContext(), getString(stringId), Toast.LENGTH_LONG).show();
    }

    /**
     * Empty by default; subclasses override it to refresh views when user details change.
     */
    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onUserStatusUpdate(int status) {
        // Only status codes 3 and 204 react, both by showing the login-expired dialog; every other
        // code is ignored.
        switch (status) {
            case 3:
            case 204:
                showTokenInvilidDialog();
                break;
        }
    }

    /**
     * show token 失效
     */
    protected void showTokenInvilidDialog() {
        // Posts to the UI thread so the status callback may arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTokenInvalidDialog == null) {
                    mTokenInvalidDialog = new NoticeDialog(BaseActivity.this);
                    // Both buttons pass null listeners, so any way of closing the dialog, cancel
                    // included, ends in the dismiss handler below.
                    mTokenInvalidDialog.setDialogTitle(R.string.lgi_login_expired)//
                            .setDialogMessage(R.string.lgi_login_expired_desc)//
                            .setNegativeButton(R.string.cancel, null)//
                            .setPositiveButton(R.string.ok, null)//
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (mAccountInfoHelper != null) {
                                        // Logs out first and then finishes this screen; with no
                                        // helper set, the screen still closes.
                                        mAccountInfoHelper.loggedOut();
                                    }

                                    finish();
                                }
                            });
                }
                mTokenInvalidDialog.show();
            }
        });
    }
    /**
     * 获取缓存字符串
     * @param key 缓存键
     * @return 缓存的字符串
     */
    public String getCacheStr(String key) {
        // Opens the cache for this context on every call and reads the value stored under key as a
        // string.
        ACache aCache = ACache.get(this);
        return aCache.getAsString(key);
    }

}
