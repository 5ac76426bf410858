/*
 * Displays the activity_hlg_form layout with no behaviour of its own: initData is empty, so
 * nothing is read, bound or sent.
 */
package com.sh.labor.book.activity.hlg;

import android.os.Bundle;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_hlg_form)
public class HlgFormActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {

    }
}
