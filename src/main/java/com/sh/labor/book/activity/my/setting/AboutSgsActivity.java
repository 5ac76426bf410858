/*
 * Shows the about screen from update details cached under the key sgsUpDate: the description, a
 * heading built from the version number, and the update date. When that cache entry is absent,
 * only the title is set and the three text views keep whatever the layout gives them.
 */
package com.sh.labor.book.activity.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.ACache;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_sgs)
public class AboutSgsActivity extends BaseActivity {
    @ViewInject(R.id.tv_gx)
    TextView tv_gx;
    @ViewInject(R.id.tv_zy)
    TextView tv_zy;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id._iv_back)
    ImageView _iv_back;
    @ViewInject(R.id._tv_title)
    TextView _tv_title;
    JSONObject obj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        obj = ACache.get(mContext).getAsJSONObject("sgsUpDate");
        _tv_title.setText("关于我们");
        if(obj!=null){
            tv_gx.setText(obj.optString("description"));
            // optString returns an empty string for a missing key. So a ver_no of 2.1 reads
            // 申工社2.1主要更新, and a missing one reads 申工社主要更新.
            tv_zy.setText("申工社" + obj.optString("ver_no") + "主要更新");
            tv_time.setText(obj.optString("update_dt"));
        }
    }

    @Event(value = {R.id._iv_back})
    private void doMyClick(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
