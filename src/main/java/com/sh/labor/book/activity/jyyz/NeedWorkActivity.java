/*
 * Builds a screen with three parts: an image banner with four remote images and matching titles, a
 * two-column grid of four entries, and a vertical XRecyclerView of four job rows. initData fills
 * the grid list and then calls initView, so the list exists before FwzAdapter receives it. Tapping
 * a grid entry opens one of four activities, chosen by its position. Refresh and load-more on the
 * XRecyclerView each start a worker thread that sleeps 2.5 seconds and then posts message 1 or 2
 * to mHandler, which ends the matching indicator on the main thread.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.FwzAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.fwz.FwzJobListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.FlzJobListModel;
import com.sh.labor.book.model.fwz.FwzItemModel;
import com.sh.labor.book.model.fwz.FwzSelection;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我要工作界面
 */

@ContentView(R.layout.activity_need_work)
public class NeedWorkActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id.img_right)
    private ImageView img_right;

    @ViewInject(R.id.banner_main)
    Banner banner;

    private Context mContext;
    @ViewInject(R.id.recycler_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.xrecycler_list)
    XRecyclerView xrecycler_list;
    /**
     * Grid entries in display order. The click handler maps positions 0 to 3 onto activities, so
     * reordering this list changes which activity each entry opens.
     */
    List<FwzSelection> data;

    /**
     * Created while the activity is constructed on the main thread, so it runs refreshComplete and
     * loadMoreComplete on the UI thread even though the messages come from background threads.
     * Message 1 ends refresh, 2 ends load-more, and any other code is ignored.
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
        data = new ArrayList<>();
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wygz_check, "职位查询")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wygz_apply, "职位申请")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wygz_wdjl, "我的简历")));
        data.add(new FwzSelection(new FwzItemModel(R.mipmap.wygz_zph, "招聘会")));

        // initView hands data to the adapter, so it must run after the four adds above.
        initView();
    }



    private void initView() {
        _tv_title.setText("我要工作");
        // Set here, before the grid click listener is created below, because that listener builds
        // its intents from mContext.
        mContext = this;

        CommonUtils.setBannerAttribute(mContext, banner);

        List<String> ImgList = new ArrayList<>();
        ImgList.add("http://media.example:6788/Upload/201702/07/201702071714595555.png");
        ImgList.add("http://media.example:6788/Upload/201702/07/201702071603379356.jpg");
        ImgList.add("http://media.example:6788/Upload/201702/06/201702061631448403.jpg");
        ImgList.add("http://media.example:6788/Upload/201702/07/201702071714368492.jpg");

        // One title per image, in the same order as ImgList; both lists hold four entries.
        List<String> titles = new ArrayList<>();
        titles.add("远离雾霭");
        titles.add("有责");
        titles.add("有责");
        titles.add("原理");

        banner.setImages(ImgList);
        banner.setBannerTitles(titles);
        banner.start();

        // Two columns filled top to bottom, so the four entries form a 2 by 2 grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        FwzAdapter adapter = new FwzAdapter(R.layout.fragment_fwz_item, R.layout.view_gray, data);
        // Dispatches on adapter position: 0, 1, 2 and 3 each open a different activity, and any
        // other position does nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(mContext, ZwcxActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, ZwsqFormActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, MyResumeJbxxActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, ZphListActivity.class));
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);


        //模拟数据
        List<FlzJobListModel> jobList = new ArrayList<>();
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "3", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "4", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "5", "", "上海浦东", "2016/12/10", "不限"));
        jobList.add(new FlzJobListModel("金融业", "上海美佳有限公司", "美图编辑元", "6", "", "上海浦东", "2016/12/10", "不限"));

        FwzJobListAdapter fwzJobListAdapter = new FwzJobListAdapter(R.layout.wygz_xlist, jobList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrecycler_list.setLayoutManager(linearLayoutManager);
        xrecycler_list.setAdapter(fwzJobListAdapter);
        // Registers this activity so XRecyclerView calls onRefresh and onLoadMore below.
        xrecycler_list.setLoadingListener(this);
    }

    //点击事件
    @Event(R.id._iv_back)
    private void click(View view) {
        // @Event binds only the back button to this method, so every call closes the screen.
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The sleep runs off the main thread so the UI stays responsive. After 2500 ms, message 1
        // tells mHandler to stop the refresh indicator. If the sleep is interrupted, the stack
        // trace is printed and the message is still sent right away.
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
        // Same pattern as onRefresh but sends message 2, which ends the load-more indicator; no
        // rows are added.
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
