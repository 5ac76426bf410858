package com.sh.labor.book.activity.my.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.my.ChangePwYzFragment;

import org.xutils.view.annotation.ContentView;

/**
 * Change password: ChangePwYzFragment checks a code sent to the phone, then updateFragment shows
 * ChangePwFragment for the new password. The pages' own header (login_title, login_cancel) is set
 * here: its title, and its back icon returns a page or closes the screen.
 */
@ContentView(R.layout.activity_change_password)
public class ChangePassWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                View title = v.findViewById(R.id.login_title);
                if (title instanceof TextView) {
                    ((TextView) title).setText("修改密码");
                }
                View back = v.findViewById(R.id.login_cancel);
                if (back != null) {
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    });
                }
            }
        }, false);
        initData();
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.change_pwd_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.change_pwd_container, new ChangePwYzFragment())
                    .commit();
        }
    }

    /**
     * Shows fragment over the current page; back returns to it.
     */
    public void updateFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.change_pwd_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
