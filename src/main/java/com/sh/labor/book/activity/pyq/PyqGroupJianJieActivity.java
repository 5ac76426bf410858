/*
 * Shows a group's introduction: the title, creation time and content it receives as intent extras.
 * The static start method writes the three strings under the same keys initData reads, so a key
 * renamed in one place must be renamed in the other.
 */
package com.sh.labor.book.activity.pyq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//  小组简介，标题+时间+内容
@ContentView(R.layout.activity_pyq_group_jian_jie)
public class PyqGroupJianJieActivity extends BaseActivity {


    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.jianjie_title)
    TextView title;
    @ViewInject(R.id.jianjie_time)
    TextView time;
    @ViewInject(R.id.jianjie_content)
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("小组简介");
        title.setText(getIntent().getStringExtra("title"));
        // Concatenation turns a missing "time" extra into the text "null" after the prefix.
        time.setText("创建于 " + getIntent().getStringExtra("time"));
        content.setText(getIntent().getStringExtra("content"));
    }

    @Event({R.id._iv_back})
    private void click(View v) {
        finish();
    }

    /**
     * Needs a Context only to start the activity. Null arguments are passed through and appear as
     * empty or "null" text.
     */
    public static void start(Context context, String title, String time, String content) {
        Intent starter = new Intent(context, PyqGroupJianJieActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("time", time);
        starter.putExtra("content", content);
        context.startActivity(starter);
    }
}
