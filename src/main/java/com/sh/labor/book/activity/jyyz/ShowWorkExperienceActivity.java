/*
 * Shows a vertical XRecyclerView of seven work-experience entries built in initData, with
 * load-more enabled. Tapping any entry opens NodifyWorkActivity and then finishes this screen. The
 * back button closes the screen, and the refresh and load-more callbacks do nothing.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.jyyz.WorkExperienceListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.WorkExperience;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工作经历列表
 */
@ContentView(R.layout.activity_show_work_experience)
public class ShowWorkExperienceActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._tv_title)
    TextView tv_title;

    @ViewInject(R.id.xrv_work_list)
    private XRecyclerView xrv_workList;

    private WorkExperienceListAdapter adapter;
    /**
     * Rows for the adapter; filled in initData before initView hands the list to
     * WorkExperienceListAdapter.
     */
    private List<WorkExperience.WorkExperienceItem> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        item = new ArrayList<>();
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        item.add(new WorkExperience.WorkExperienceItem("11111", "22222", "33333333333"));
        // Must come after the adds, since the adapter in initView is built from item.
        initView();
    }

    private void initView() {
        tv_title.setText("工作经历");

        //设置布局
        xrv_workList.setLayoutManager(new LinearLayoutManager(this));
        //设置刷新和加载更多监听
        xrv_workList.setLoadingListener(this);
        //是否显示加载更多
        xrv_workList.setLoadingMoreEnabled(true);
        adapter = new WorkExperienceListAdapter(R.layout.work_experience_list_item, item);
        xrv_workList.setAdapter(adapter);

        // Every position opens the same editor; neither the position nor the entry is put into the
        // intent.
        xrv_workList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(ShowWorkExperienceActivity.this, NodifyWorkActivity.class));
                // Calling finish after startActivity takes this list off the back stack, so
                // pressing back in the editor returns to the screen below this one.
                finish();
            }
        });
    }

    @Event(R.id._iv_back)
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
        }
    }

    /**
     * Body is empty, so a refresh gesture fetches nothing new.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Also empty, even though load-more is switched on in initView.
     */
    @Override
    public void onLoadMore() {

    }
}
