/*
 * Shows a vertical XRecyclerView of four job rows under a fixed title, plus a submit_tv view that
 * opens ZwcxListActivity. Refresh and load-more each start a worker thread that waits 2.5 seconds
 * and then posts message 1 or 2 to mHandler. mHandler stops the matching indicator on the main
 * thread, and the list content stays the same. mContext is set in initData and read by the click
 * handler.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.fwz.FwzJobListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.FlzJobListModel;
import com.sh.labor.book.model.fwz.FwzSelection;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 职位查询界面
 */
@ContentView(R.layout.activity_fwz_zwcx)
public class ZwcxActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;

    private Context mContext;

    @ViewInject(R.id.xrecycler_list)
    XRecyclerView xrecycler_list;
    List<FwzSelection> data;

    /**
     * Bound to the main looper because it is created during activity construction on the main
     * thread. Message 1 ends refresh, 2 ends load-more, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //刷新
                    xrecycler_list.refreshComplete();
                    break;
                case 2: //加载更多
                    xrecycler_list.loadMoreComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        _tv_title.setText("职位查询");
        // Set before any click can arrive; the submit_tv case builds its intent from it.
        mContext = this;

        //模拟数据
        List<FlzJobListModel> jobList = new ArrayList<>();
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "3", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "4", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "5", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "6", "", "上海浦东", "2016/12/10", "不限"));

        // Rows bind through the wygz_xlist layout. setLoadingListener below routes the list's
        // refresh and load-more gestures to this activity.
        FwzJobListAdapter fwzJobListAdapter = new FwzJobListAdapter(R.layout.wygz_xlist, jobList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrecycler_list.setLayoutManager(linearLayoutManager);
        xrecycler_list.setAdapter(fwzJobListAdapter);
        xrecycler_list.setLoadingListener(this);
    }

    /**
     * Both ids share this handler, and view.getId() chooses between closing this screen and
     * opening the next one.
     */
    @Event({R.id._iv_back, R.id.submit_tv})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.submit_tv:
                startActivity(new Intent(mContext, ZwcxListActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A plain thread keeps the 2500 ms sleep off the UI thread. If the sleep is interrupted,
        // the stack trace is printed and message 1 is sent immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        // Mirrors onRefresh but sends 2, ending the load-more indicator without adding rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }
}
