package com.sh.labor.book.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.login.LoginFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Login screen: hosts LoginFragment, and over it the register and forgot-password pages the
 * fragments open with updateFragment and close with back.
 */
@ContentView(R.layout.activity_login_register)
public class LoginRegisterActivity extends BaseActivity {

    /**
     * The open login screen, so that a login finished elsewhere (WeChat, QQ phone binding) can
     * close it.
     */
    private static LoginRegisterActivity instance;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginRegisterActivity.class));
    }

    /**
     * Closes the login screen if one is open.
     */
    public static void finishLoginActivity() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initData();
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.login_register_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_register_container, new LoginFragment())
                    .commit();
        }
    }

    /**
     * Shows fragment over the current page; back returns to it.
     */
    public void updateFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_register_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Returns to the previous page, or closes the screen on the login page.
     */
    public void back() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
