/*
 * Shows the 职位申请 form screen from its layout; initData only sets the title and stores the context,
 * and the back button finishes the activity.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zwsq_form)
public class ZwsqFormActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext=this;
        _tv_title.setText("职位申请");

    }

    @Event(value = { R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }


}
