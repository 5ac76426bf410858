/*
 * Static help screen opened from ZlpjActivity: its initData sets the title text, and the back
 * button closes it.
 */
package com.sh.labor.book.activity.hlg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zlpj_desc)
public class ZlpjDescActivity extends BaseActivity {

    /**
     * The annotation applies to the field below even with the blank line in between.
     */
    @ViewInject(R.id._tv_title)

    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs after super.onCreate, where the injected views become available.
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("说明");
    }
    @Event(R.id._iv_back)
    private void onClick(View v){
        finish();
    }
}
