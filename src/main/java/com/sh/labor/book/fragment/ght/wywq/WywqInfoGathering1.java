/*
 * Second step of the applicant information flow. It reads the first answer passed in through
 * newInstance, turns the radio choice made on this page into "1" or "0", and on the next button
 * hands both answers to WywqInfoGathing2 through the host activity. The host must be a
 * WywqInfoGatheringActivity, because onViewCreated casts to it and both onResume and click call
 * into it.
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
 * 申请人信息采集页面一
 */
@ContentView(R.layout.fragment_info_gather1)
public class WywqInfoGathering1 extends BaseFragment {

    /**
     * Host activity, set in onViewCreated; onResume and click both depend on it being set before
     * they run.
     */
    WywqInfoGatheringActivity activity;
    String info1 = ""; //第一个信息
    /**
     * Stays empty until a radio button is checked, and click treats the empty value as no choice
     * made yet.
     */
    String info2 = ""; //第二个信息

    @ViewInject(R.id.rg)
    RadioGroup rg;  //单选布局

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WywqInfoGatheringActivity) getActivity();
        initView();
    }

    /**
     * 带參数的构造器
     * @param code
     * @return
     */
    public static WywqInfoGathering1 newInstance(String code) {
        WywqInfoGathering1 fragment = new WywqInfoGathering1();
        Bundle args = new Bundle();
        // Stored under the same key that initView reads back, so the value travels with the
        // fragment's arguments Bundle.
        args.putString("info1", code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        if (getArguments() != null) {
            info1 = getArguments().getString("info1");
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                //根据ID获取RadioButton的实例 
                RadioButton rb = (RadioButton) getActivity().findViewById(radioButtonId);

                // Only a button whose text equals this label gives "1"; any other checked button
                // gives "0".
                info2 = rb.getText().toString().equals("本市户籍职工") ? "1" : "0" ;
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
                if (!"".equals(info2))
                    activity.replaceFragment(WywqInfoGathing2.newInstance(info1,info2));
                else
                    showToast("请选择您是否是外来务工人员");
                break;
        }
    }


}
