/*
 * Shows a terms screen and lets the user continue to GylxJszmFormActivity only after ticking the
 * agreement checkbox. The checkbox listener changes only the submit button's background. The
 * button stays clickable either way, so click reads the checkbox again before opening the form.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gylx_jszm)
public class GylxSzzmActivity extends BaseActivity {

    // 控件
    @ViewInject(R.id.head_img_right_no_horizontal_scrollview)
    private TextView tv_right;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview)
    private TextView tv_title;
    @ViewInject(R.id.submit)
    private TextView submitBtn;
    @ViewInject(R.id.rl_checkbox)
    private CheckBox checkBox;

    //数据定义
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData(){
        // This private mContext hides the same-named BaseActivity field; it is the one set here
        // and read by click.
        mContext = this;
        tv_title.setText("公益乐学师资招募条例");
        tv_right.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        //启动
                        submitBtn.setBackgroundResource(R.drawable.gylx_submit_selector);
                    }else{
                        //禁用
                        submitBtn.setBackgroundResource(R.drawable.lb_button_shape_not_check);
                    }
                }
            });
        }
    @Event({R.id.submit,R.id.head_img_back_no_horizontal_scrollview})
    private void click(View view){
        switch (view.getId()){
            case R.id.head_img_back_no_horizontal_scrollview://返回
                finish();
                break;
            case R.id.submit:   //提交
                // An unchecked box only shows a toast. This activity is not finished when the form
                // opens, so Back returns here.
                if(checkBox.isChecked()){
                    Intent data = new Intent(mContext, GylxJszmFormActivity.class);
                    startActivity(data);
                }else{
                    Toast.makeText(mContext, "请遵守以上协议!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
