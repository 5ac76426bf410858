/*
 * First step of the applicant information flow. It turns the checked radio button into "1" or "0",
 * and when the next button is pressed it passes that value to WywqInfoGathering1 through the host
 * WywqInfoGatheringActivity, or shows a toast if nothing was chosen.
 */
package com.sh.labor.book.fragment.ght.wywq;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请人信息采集页面
 */
@ContentView(R.layout.fragment_info_gather)
public class WywqInfoGathing extends BaseFragment {

    WywqInfoGatheringActivity activity;
    /**
     * Empty means no answer yet; the listener overwrites it with "1" or "0" on each change.
     */
    String selectInfo = ""; //选中的信息

    @ViewInject(R.id.rg)
    RadioGroup rg;  //单选布局

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WywqInfoGatheringActivity) getActivity();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例 
                RadioButton rb = (RadioButton) getActivity().findViewById(radioButtonId);

                // Text equal to this label maps to "1"; any other checked button maps to "0".
                selectInfo = rb.getText().toString().equals("是") ? "1" : "0" ;

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.changeTitle("申请人信息采集");
    }

    @Event(R.id.wywq_btn_next)//事件注解
    private void click(View view) {
        switch (view.getId()) {
            case R.id.wywq_btn_next:
                // Only the empty string blocks moving on, so either answer advances to the next
                // page.
                if (!"".equals(selectInfo))
                    activity.replaceFragment(WywqInfoGathering1.newInstance(selectInfo));
                else
                    showToast("请选择您是否是工会会员卡会员");
                break;
        }
    }


}
