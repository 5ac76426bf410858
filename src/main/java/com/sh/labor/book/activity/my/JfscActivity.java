/*
 * Shows the logged-in user's avatar, nickname and integral count from the user info cached in
 * SgsApplication, and loads the mall page into the X5WebView. initData runs on every onResume, so
 * the header and the page reload whenever the screen comes back to the front, for example after
 * returning from GetJfActivity.
 */
package com.sh.labor.book.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jfsc)
public class JfscActivity extends BaseActivity {
    @ViewInject(R.id.jfsc_head)
    SimpleDraweeView headIv;
    @ViewInject(R.id.jfsc_name)
    TextView tvName;
    @ViewInject(R.id.jfsc_jf_count)
    TextView tvCount;
    @ViewInject(R.id._tv_title)
    TextView tvTitle;
    @ViewInject(R.id.jfsc_wv)
    X5WebView wv;

    @Override
    public void initData() {
        tvTitle.setText("积分商城");
        headIv.setImageURI(SgsApplication.getsInstance().getUserInfo().getHeadImgUrl());
        tvName.setText(SgsApplication.getsInstance().getUserInfo().getNickName());
        tvCount.setText(""+SgsApplication.getsInstance().getUserInfo().getIntegration());
        // The login user id is appended as the uuid query value so the page is opened for the
        // current member.
        wv.loadUrl("http://activity.eshop.example/eshop/mobile/index.php?m=default&c=index&a=login&uuid="+SgsApplication.getsInstance().getLoginUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Event({R.id._iv_back,R.id.jfsc_top_ll})
    private void click(View v){
        switch (v.getId()){
            case R.id._iv_back:
                finish();
                break;
            // The top header row leads to the sign-in and task screen.
            case R.id.jfsc_top_ll:
                startActivity(new Intent(mContext,GetJfActivity.class));
                break;
        }
    }
}
