/*
 * Shows a menu of five buttons, each opening a web page in NewsActivity under its own title, plus
 * a back button that closes the screen. The screen sends no requests itself; every page is loaded
 * inside NewsActivity.
 */
package com.sh.labor.book.activity.hlg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 运动约吧
 */

@ContentView(R.layout.activity_ydyb)
public class YdybActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        tvTitle.setText("运动约吧");
    }

    /**
     * One handler serves all six views listed in the annotation. A view id not handled in the
     * switch would do nothing.
     */
    @Event({R.id.ydyb_ycd, R.id.ydyb_ycp, R.id.ydyb_yls, R.id.ydyb_yjl, R.id.ydyb_zyz, R.id._iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.ydyb_ycd:
                // Every call passes an empty string as the second argument and as the image, -1 as
                // the number, and the button's label as the page title.
                startActivity(NewsActivity.getIntent(mContext, "http://weixin.1yd.me/#/app/search", "", -1, "", "约场地"));
                break;
            case R.id.ydyb_ycp:
                // This button and the three after it open the same form page, differing only in
                // the trailing type number of the address.
                startActivity(NewsActivity.getIntent(mContext, "http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/2", "", -1, "", "约裁判"));
                break;
            case R.id.ydyb_yls:
                startActivity(NewsActivity.getIntent(mContext, "http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/0", "", -1, "", "约培训"));
                break;
            case R.id.ydyb_yjl:
                startActivity(NewsActivity.getIntent(mContext, "http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/1", "", -1, "", "约教练"));
                break;
            case R.id.ydyb_zyz:
                startActivity(NewsActivity.getIntent(mContext, "http://activity.cluster.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/3", "", -1, "", "志愿者"));
                break;
        }
    }

}
