/*
 * Shows the resume overview screen. initView sets the title and puts a work-experience fragment
 * into the view_gzjl container. isHaveExperience picks which fragment, and nothing in this class
 * sets it to true, so MyResumeNoGzjjFragment is the one used. Clicks on rl_nodifyTX fill itemList
 * with two options and build an OperatePopupWindow whose item handler is empty. Clicks on
 * ll_clicknodify and view_gzjl each start another screen and finish this one.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.fragment.jyyz.MyResumeHaveGzjjFragment;
import com.sh.labor.book.fragment.jyyz.MyResumeNoGzjjFragment;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.view.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_resume_home)
public class MyResumeHomeActivity extends BaseActivity {

    private Context mContext;
    @ViewInject(R.id._tv_title)
    TextView tv_title;

    /**
     * Chooses the fragment in initView. It starts false and is never assigned here.
     */
    private boolean isHaveExperience = false;
    private FragmentTransaction fragmentTransaction;
    private OperatePopupWindow pop;
    List<UtilityItem> itemList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        initView();

    }


    private void initView() {
        mContext = this;
        tv_title.setText("个人简历查看");
        // A FragmentTransaction can be committed only once, so this one is used for the single
        // replace and committed at once. Any later swap would need a new transaction.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!isHaveExperience) {
            fragmentTransaction.replace(R.id.view_gzjl, new MyResumeNoGzjjFragment()).commit();
        }else {
            fragmentTransaction.replace(R.id.view_gzjl, new MyResumeHaveGzjjFragment()).commit();
        }
    }

    /**
     * Clears the shared list first, so repeated clicks do not stack duplicate options. Type 1 adds
     * the two photo options, and any other type leaves the list empty.
     */
    private void addData(int type) {
        itemList.clear();
        if (type == 1) {
            UtilityItem item = new UtilityItem();
            item.setText("拍照");
            itemList.add(item);

            UtilityItem item1 = new UtilityItem();
            item1.setText("从手机相册选择");
            itemList.add(item1);
        }
    }


    @Event({R.id.rl_nodifyTX, R.id.ll_clicknodify,R.id.view_gzjl})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.rl_nodifyTX:
                addData(1);
                // The popup gets the list just filled by addData(1). Its item listener has no
                // body, so picking an option does nothing here.
                pop = new OperatePopupWindow(MyResumeHomeActivity.this, itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                });
                break;
            case R.id.ll_clicknodify:
                startActivity(new Intent(this, MyResumeJbxxActivity.class));
                // This screen is finished after launching the edit screen. That edit screen starts
                // a fresh MyResumeHomeActivity on submit, so the two screens replace each other
                // rather than stacking.
                finish();
                break;
            case R.id.view_gzjl:
                startActivity(new Intent(this, ShowWorkExperienceActivity.class));
                finish();
                break;
        }
    }

}
