/*
 * Hosts a fragment flow that starts with WywqInfoGathing. Fragments can push further fragments
 * through replaceFragment and set the header text through changeTitle. At certain back-stack
 * depths, the back icon and the hardware back key close the whole screen instead of popping one
 * fragment.
 */
package com.sh.labor.book.activity.ght.wywq;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.AppActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.ght.wywq.WywqInfoGathing;

import org.xutils.view.annotation.ViewInject;

public class WywqInfoGatheringActivity extends AppActivity implements View.OnClickListener {
    @ViewInject(R.id.wywq_tv_title)
    TextView title;
    @ViewInject(R.id.wywq_iv_back)
    ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return new WywqInfoGathing();
    }

    public void replaceFragment(BaseFragment fragment){
        addFragment(fragment);
    }
    public void changeTitle(String s){
        title.setText(s);
    }

    @Override
    public void onClick(View view) {
        // The back icon finishes the activity at a depth of 1 or 4 and otherwise pops one
        // fragment.
        if(getSupportFragmentManager().getBackStackEntryCount()==4 || getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
        }else {
            removeFragment();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = true;
        // The hardware back key finishes only at a depth of 4; every other key or depth goes to
        // AppActivity's handling.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (getSupportFragmentManager().getBackStackEntryCount() == 4)) {
            finish();
        } else{
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }
}
