/*
 * Shows one screen whose body is a single XhFragment placed into the container layout. It sets the
 * title, and the back button closes the screen.
 */
package com.sh.labor.book.activity.hlg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.hlg.XhFragment;
import com.sh.labor.book.model.common.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *协会之家
 */


@ContentView(R.layout.activity_xhzj)
public class XhzjActivity extends BaseActivity {
    List<Fragment> fragments;

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @Override
    public void initData() {
        tvTitle.setText("协会之家");
        // replace swaps out whatever is in the container for XhFragment.getFragment(0). This runs
        // on every onCreate, so a recreated activity puts in a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.xhzj_container_layout,
                XhFragment.getFragment(0)).commit();

    }

    private void initMagicIndicator() {
    }

    @Event({R.id._iv_back})
    private void click(View v){
        finish();
    }
}
