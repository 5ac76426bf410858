/*
 * Base activity that hosts fragments in a shared layout with a title bar and a back button.
 * onCreate sets the layout, binds both views through xUtils, colours the status bar, and passes
 * the launch intent to handleIntent. It then adds the subclass's first fragment, but only when the
 * fragment manager holds none yet. The back button calls removeFragment, and setTitle writes into
 * the bound title view.
 */
package com.sh.labor.book.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.sh.labor.book.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * app activity
 */
public abstract class AppActivity extends BaseActivity1 {

    @ViewInject(R.id.wywq_tv_title)
    TextView title;

    @ViewInject(R.id.wywq_iv_back)
    ImageView ivBack;

    /**
     * Hook for subclasses. It runs in onCreate before getFirstFragment, so extras read here can
     * shape the first fragment.
     */
    protected void handleIntent(Intent intent) {
    }

    protected abstract BaseFragment getFirstFragment();

    protected void setTitle(String titleStr) {
        // Needs onCreate to have run first, because the title view is only bound by the injection
        // there.
        title.setText(titleStr);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base1;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Event(value = {R.id.wywq_iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.wywq_iv_back:
                removeFragment();
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Injection runs after setContentView so that the annotated title and back views exist to
        // be found.
        x.view().inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#eb2b21"), true);
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // Fragments restored after a recreation keep the manager non-empty, so the first fragment
        // is added only on a fresh start.
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()) {
            BaseFragment firstFragment = getFirstFragment();
            if (firstFragment != null) {
                addFragment(firstFragment);
            }
        }
    }

}
