/*
 * Third step of the applicant information flow. It takes the two earlier answers from its
 * arguments, shows four income ranges in a two-column grid, and keeps one of them marked as
 * selected. The selected range's type code, "0" to "3", is kept in info3. The next button routes
 * all three answers to XqfyFragment when the second answer is "0" and to YzfwFragment otherwise,
 * using the host activity's replaceFragment.
 */
package com.sh.labor.book.fragment.ght.wywq;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.wywq.WywqInfoGatheringActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.ght.SqrInfoAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.fwz.XqfyFragment;
import com.sh.labor.book.model.WywqBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请人信息采集页面二
 */
@ContentView(R.layout.fragment_info_gather2)
public class WywqInfoGathing2 extends BaseFragment {

    WywqInfoGatheringActivity activity;
    String info1 = ""; //第一个信息
    String info2 = ""; //第二个信息
    String info3 = ""; //第三个信息
    /**
     * Backing list shared with the adapter; the item click listener changes these beans in place
     * and then hands the same list back to the adapter.
     */
    private List<WywqBean> list;

    @ViewInject(R.id.rv)
    RecyclerView rv;  //单选布局

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (WywqInfoGatheringActivity) getActivity();
        if (getArguments() != null) {
            info1 = getArguments().getString("info1");
            info2 = getArguments().getString("info2");
        }

        list = new ArrayList<>();
        // Each bean starts unselected, and the third argument is the type code later copied into
        // info3.
        list.add(new WywqBean(false , "3千以下" , "0"));
        list.add(new WywqBean(false , "3千-6千" , "1"));
        list.add(new WywqBean(false , "6千-1万" , "2"));
        list.add(new WywqBean(false , "1万以上" , "3"));

        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SqrInfoAdapter adapter = new SqrInfoAdapter(R.layout.sqr_info_item, list);
        rv.setAdapter(adapter);

        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                //item的点击事件
                for (int i = 0; i < list.size(); i++){
                    // Single-choice pass: the tapped position is selected and every other item is
                    // cleared, so tapping position 2 leaves only the third range selected and sets
                    // info3 to "2".
                    if (position == i){
                        list.get(i).setSelect(true);
                        info3 = list.get(i).getType();
                    } else {
                        list.get(i).setSelect(false);
                    }
                }

                // Pushes the updated selection flags back to the adapter so the grid redraws which
                // range is selected.
                adapter.setNewData(list);
            }
        });
    }

    /**
     * 带參数的构造器
     * @param code
     * @return
     */
    public static WywqInfoGathing2 newInstance(String code ,String code1) {
        WywqInfoGathing2 fragment = new WywqInfoGathing2();
        Bundle args = new Bundle();
        args.putString("info1", code);
        args.putString("info2", code1);
        fragment.setArguments(args);
        return fragment;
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
                if (!"".equals(info3)) {
                    // info2 is the second page's answer; "0" leads to XqfyFragment, and any other
                    // value, including "1", leads to YzfwFragment.
                    if ("0".equals(info2))
                        activity.replaceFragment(XqfyFragment.newInstance(info1,info2,info3));
                    else
                        activity.replaceFragment(YzfwFragment.newInstance(info1,info2,info3));

                } else
                    showToast("请选择您的平均月收入");
                break;
        }
    }


}
