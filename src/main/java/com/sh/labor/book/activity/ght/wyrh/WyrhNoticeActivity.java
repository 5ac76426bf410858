package com.sh.labor.book.activity.ght.wyrh;

import android.os.Bundle;

import com.sh.labor.book.base.AppActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.ght.wyrh.WyrhNoticeFragment;

/**
 * Joining the union: the agreement page (WyrhNoticeFragment), then the form it opens with
 * replaceFragment (WyrhMakeOutInfoFragment).
 */
public class WyrhNoticeActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我要入会");
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return new WyrhNoticeFragment();
    }

    public void replaceFragment(BaseFragment fragment) {
        addFragment(fragment);
    }
}
