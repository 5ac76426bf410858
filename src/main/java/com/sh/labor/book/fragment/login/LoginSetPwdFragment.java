/*
 * Set-password fragment: when its view is created it casts and keeps its LoginRegisterActivity
 * host, and its onResume adds nothing beyond the superclass.
 */
package com.sh.labor.book.fragment.login;

import android.os.Bundle;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;

@ContentView (R.layout.fragment_set_password)
public class LoginSetPwdFragment extends BaseFragment {
    private LoginRegisterActivity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = (LoginRegisterActivity) getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
