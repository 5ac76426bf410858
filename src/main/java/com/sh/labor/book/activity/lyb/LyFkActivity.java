/*
 * Displays a message passed by the caller: start puts it in the "msg" extra and launches the
 * activity, and initData hides the title and shows the message in ly_fk_content. The back button
 * finishes the screen.
 */
package com.sh.labor.book.activity.lyb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ly_fk)
public class LyFkActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.ly_fk_content)
    private TextView tvMsg;
    /**
     * Using this keeps the extra key in step with the "msg" key that initData reads.
     */
    public static void start(Context comtext, String message){
        Intent intent=new Intent(comtext, LyFkActivity.class);
        intent.putExtra("msg",message);
        comtext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setVisibility(View.GONE);
        // An empty or absent message leaves whatever text the layout already gives the view.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("msg")))
            tvMsg.setText(getIntent().getStringExtra("msg"));
    }

    @Event(value = { R.id._iv_back })
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
