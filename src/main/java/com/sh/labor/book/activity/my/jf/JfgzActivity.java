/*
 * Shows the points-rules screen: after the title is set, three rule entries each open NewsActivity
 * on the same IntegralRule endpoint, differing only in the q_type query value 1, 2 or 3, and the
 * back button closes the screen.
 */
package com.sh.labor.book.activity.my.jf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jfgz)
public class JfgzActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData writes to the injected tvTitle, so it has to run after super.onCreate.
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("积分规则");
    }

    /**
     * xUtils routes each listed view id to this handler. All three rule entries pass -1 and empty
     * strings for the other getIntent arguments and use the same page title.
     */
    @Event(value = {R.id._iv_back,R.id.jfgz_jflj,R.id.jfgz_jfgl,R.id.jfgz_jfdh})
    private void onClick(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.jfgz_jflj:
                startActivity(NewsActivity.getIntent(mContext,"http://api.app-server.example/ApiV3/SgsApiV2/IntegralRule?q_type=1","",-1,"","积分规则"));
                break;
            case R.id.jfgz_jfgl:
                startActivity(NewsActivity.getIntent(mContext,"http://api.app-server.example/ApiV3/SgsApiV2/IntegralRule?q_type=2","",-1,"","积分规则"));
                break;
            case R.id.jfgz_jfdh:
                startActivity(NewsActivity.getIntent(mContext,"http://api.app-server.example/ApiV3/SgsApiV2/IntegralRule?q_type=3","",-1,"","积分规则"));
                break;
        }
    }
}
