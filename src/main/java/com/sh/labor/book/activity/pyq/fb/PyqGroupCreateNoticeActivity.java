/*
 * Shows the 朋友圈协议 agreement page opened from the topic screen's agreement link; it only sets the
 * page title and closes when the back icon is tapped.
 */
package com.sh.labor.book.activity.pyq.fb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pyq_group_create_notice)
public class PyqGroupCreateNoticeActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData is called here directly so the title is set as soon as the screen is created.
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("朋友圈协议");
    }

    @Event(value = R.id._iv_back)
    private void click(View v){
        finish();
    }
}
