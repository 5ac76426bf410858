/*
 * Shows the personal-booking agreement. The submit button's background follows the agreement
 * checkbox. Submit opens the personal booking form only when the box is ticked and checkLogin()
 * returns true; an unticked box shows a toast instead. Tapping the back image closes the screen.
 */
package com.sh.labor.book.activity.gylx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gylx_gryy)
public class GylxGryxActivity extends BaseActivity {
    private Context mContext;
    @ViewInject(R.id.rl_checkbox)
    private CheckBox checkBox;
    @ViewInject(R.id.submit)
    private TextView submitBtn;
    @ViewInject(R.id.head_img_back_no_horizontal_scrollview)
    private ImageView img_back;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview)
    private TextView tv_title;
    @ViewInject(R.id.head_img_right_no_horizontal_scrollview)
    private TextView tv_right;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    @Override
    public void initData() {
        // mContext is assigned here, and click relies on initData having run in onCreate before
        // any tap.
        mContext=this;
        tv_title.setText("公益乐学个人预约条例");
        tv_right.setVisibility(View.GONE);
        // Only changes to the box restyle the button; the look before the first toggle comes from
        // the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    submitBtn.setBackgroundResource(R.drawable.gylx_submit_selector);
                }else{
                    submitBtn.setBackgroundResource(R.drawable.lb_button_shape_not_check);
                }
            }
        });
    }

    @Event(value = {R.id.submit,R.id.head_img_back_no_horizontal_scrollview})
    private void click(View view){
        switch (view.getId()) {
            case R.id.submit:
                // The agreement is checked before login: with the box ticked but checkLogin()
                // false, this method shows nothing and starts nothing.
                if(checkBox.isChecked()) {
                   if(checkLogin()){
                       startActivity(new Intent(mContext, GylxGryyFormActiivity.class));
                   }
                }
                else{
                    Toast.makeText(mContext,"请遵守以上协议!",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.head_img_back_no_horizontal_scrollview:
                    finish();
                break;
        }
    }



}
