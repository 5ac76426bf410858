/*
 * Shows a detail screen whose only setup is its title text. Its back button closes it, and its
 * comment_tv view opens CommonCommentActivity. mContext is assigned in initData and read only by
 * the click handler to build that intent.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.common.CommonCommentActivity;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 招聘会详情界面
 */
@ContentView(R.layout.activity_zph_details)
public class ZphDetailsActivity extends BaseActivity {

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // Assigned before any click can arrive, since the comment case builds its intent from it.
        mContext = this;
        _tv_title.setText("招聘会详情");
    }

    @Event({R.id._iv_back, R.id.comment_tv})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.comment_tv:
                startActivity(new Intent(mContext, CommonCommentActivity.class));
                break;
        }
    }
}
