/*
 * Fetches the member's level information with an uncached GET and fills the level screen from it:
 * level names, a points line, a progress bar toward the next level, the current level icon, and
 * one icon for each entry of the level list. All parsing happens in the success callback. A
 * non-success return code leaves the views untouched, a JSON error shows a data-error toast, and a
 * network error shows a network-error toast.
 */
package com.sh.labor.book.activity.my;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.pyq.PyqFbImgAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.FlowLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_level)
public class MyLevelActivity extends BaseActivity {

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    @ViewInject(R.id.tv_to_level)
    private TextView tv_to_level;

    @ViewInject(R.id.tv_level_name)
    private TextView tv_level_name;

    @ViewInject(R.id.tv_current_level)
    private TextView tv_current_level;

    @ViewInject(R.id.tv_next_jf)
    private TextView tv_next_jf;

    @ViewInject(R.id.progressBar)
    ProgressBar progressBar;

    @ViewInject(R.id.sdv_my_level_icon)
    private SimpleDraweeView sdv_my_level_icon;


    private PyqFbImgAdapter adapter;

    @ViewInject(R.id.fl_icons)
    private FlowLayout fl_icons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("我的等级");
        String url = WebUtils.getRequestUrl("api2/MemberApi/GetMemberLevelInfo");
        RequestParams params = new RequestParams(url);
        WebUtils.doGetNoCache(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);

                    // Only the success code fills the screen; any other code is ignored without a
                    // message.
                    if (object.getInt("return_code") == WebUtils.SUCCESS_ID) {
                        JSONObject result_obj = object.getJSONObject("result");
                        int member_integral = result_obj.getInt("member_integral");//当前积分
                        String default_level_name = result_obj.getString("default_level_name");//默认等级
                        // The value is discarded, but getInt still throws JSONException if the key
                        // is missing or not numeric, which sends the whole update to the
                        // data-error toast.
                        result_obj.getInt("default_level_integral");//默认等级积分

                        String next_level_naeme = result_obj.getString("next_level_naeme");//下一等级名
                        int next_level_integral = result_obj.getInt("next_level_integral");//下一等级积分

                        String next_level_code = result_obj.getString("next_level_code");//下一等级码

                        int diff_integral = result_obj.getInt("diff_integral");//差距积分
                        String current_integral_icon = result_obj.getString("current_integral_icon");//当前等级图标

                        tv_level_name.setText(default_level_name);
                        // The distance text is built from next_level_code, while the next level's
                        // name goes to tv_to_level; for example, 150 points with a 50 gap reads as
                        // current points 150 and 50 more points to the code.
                        tv_next_jf.setText("当前积分" + member_integral + ",距离" + next_level_code + "还有" + diff_integral + "积分");

                        tv_current_level.setText(default_level_name);
                        tv_to_level.setText(next_level_naeme);

                        // Progress is the share of the next level's threshold already reached,
                        // e.g. 150 of 200 points gives 75.
                        progressBar.setProgress(getProgress(member_integral, next_level_integral));
                        sdv_my_level_icon.setImageURI(Uri.parse(current_integral_icon));


                        JSONArray array = result_obj.getJSONArray("level_list");//等级列表
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            String lv_lighticon = object1.getString("lv_lighticon");
                            // Each entry inflates its own copy of the layout with no parent, and
                            // the icons are appended to fl_icons in list order; icons already in
                            // the layout are not removed first.
                            LinearLayout ll_root = (LinearLayout) getLayoutInflater().inflate(R.layout.simple_image_view, null);

                            SimpleDraweeView sdv = (SimpleDraweeView) ll_root.findViewById(R.id.sdv_level_icon);
                            sdv.setImageURI(Uri.parse(lv_lighticon));

                            fl_icons.addView(ll_root);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据异常,请重试!", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络异常,请重试!", Toast.LENGTH_LONG);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Multiplying before dividing keeps small ratios from truncating to zero: 1 of 3 gives 33
     * rather than 0. The result is truncated toward zero, so 199 of 200 gives 99, and nothing caps
     * it, so 250 of 200 gives 125.
     */
    public int getProgress(int current, int target) {

        return current * 100 / target;

    }

    /**
     * Bound to the back button through the xUtils event annotation; the activity finishes only for
     * that id.
     */
    @Event(R.id._iv_back)
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }
}
