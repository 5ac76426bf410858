/*
 * Shows a screen with a category picker and a list. Eight category entries, the first one
 * selected, feed an adapter that a drop-down popup shows when the right header control is tapped.
 * Choosing an entry marks only that entry as selected. The recycler list shows three
 * default-constructed MyJoinHdModel rows through its own adapter, and the category choice does not
 * touch it. Pull-to-refresh and load-more only wait 2.5 seconds on a worker thread, then a Handler
 * ends the matching animation on the UI thread.
 */
package com.sh.labor.book.activity.hlg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.HlgTextAdapter;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.adapter.hlg.PxykListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.hlg.YbInfo;
import com.sh.labor.book.model.my.MyJoinHdModel;
import com.sh.labor.book.view.OperatePopupWindow;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 培训约吧
 */

@ContentView(R.layout.activity_hlg_next)
public class PxykActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id._iv_back)
    ImageView _iv_back;

    @ViewInject(R.id._tv_title)
    TextView _tv_title;

    @ViewInject(R.id.rl_title)
    RelativeLayout rl_title;

    @ViewInject(R.id.tv_right_include_img)
    TextView tv_right_include_img;

    @ViewInject(R.id.lv_news)
    private XRecyclerView xRecyclerView;

    /**
     * Category entries shared by htAdapter and the popup's click handler. Index 0 starts selected,
     * and the popup's position argument indexes straight into this list.
     */
    List<YbInfo> mDatas = new ArrayList<>();
    HlgTextAdapter htAdapter;
    OperatePopupWindow popWindow;
    /**
     * Set in initData and later handed to each popup as its Context.
     */
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        mContext = this;
        _tv_title.setText("培训约吧");
        mDatas.add(new YbInfo(true, "全部"));
        mDatas.add(new YbInfo(false, "讲座"));
        mDatas.add(new YbInfo(false, "课件"));
        mDatas.add(new YbInfo(false, "场地"));
        mDatas.add(new YbInfo(false, "老师"));
        mDatas.add(new YbInfo(false, "教练"));
        mDatas.add(new YbInfo(false, "裁判"));
        mDatas.add(new YbInfo(false, "志愿者"));
        // The category adapter is only built here. It is shown later inside the popup, not in the
        // activity's own layout.
        htAdapter = new HlgTextAdapter(R.layout.hlg_layout_item,mDatas);


        // Rows for the main list: three models made with the default constructor. Refresh and
        // load-more never add to this list, so it keeps exactly three rows.
        List<MyJoinHdModel> list = new ArrayList<>();
        list.add(new MyJoinHdModel());
        list.add(new MyJoinHdModel());
        list.add(new MyJoinHdModel());

        PxykListAdapter listAdapter = new PxykListAdapter(R.layout.hlg_next_item,list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(listAdapter);
        // The activity itself receives the pull-to-refresh and load-more callbacks below.
        xRecyclerView.setLoadingListener(this);
    }

    @Event({R.id._iv_back, R.id.tv_right_include_img})
    private void click(View view){
        switch (view.getId()){
            case R.id._iv_back:
                finish();
                break;
            case R.id.tv_right_include_img:
                // A new popup is built on every tap but shares htAdapter and mDatas, so the last
                // selection is still marked the next time it opens.
                popWindow = new OperatePopupWindow(mContext,htAdapter, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Single selection: for position 3 the loop sets entry 3 true and entries
                        // 0–2 and 4–7 false. It then hands the same list back to the adapter so it
                        // redraws.
                        for (int i = 0; i < mDatas.size(); i++) {
                            if(i == position)
                            {
                                mDatas.get(i).setSelecter(true);
                            }
                            else
                            {
                                mDatas.get(i).setSelecter(false);
                            }
                        }
                        htAdapter.setNewData(mDatas);
                    }
                });
                // Anchored under the title bar so the menu drops down just below the header.
                popWindow.showAsDropDown(rl_title);
                popWindow.update();
                break;
        }
    }
    @Override
    public void onRefresh() {
        // No data is loaded here; a worker thread only sleeps so the refresh spinner stays
        // visible, then posts what = 1. An interrupted sleep still posts, which ends the spinner
        // early.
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
        // Same pattern as onRefresh, but posts what = 2 so the load-more footer is closed instead.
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
    /**
     * Created while the activity is constructed, so handleMessage runs on the UI thread, where the
     * XRecyclerView may be touched. what = 1 ends refresh, what = 2 ends load-more, and any other
     * code is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    xRecyclerView.refreshComplete();
                    break;
                case 2:
                    xRecyclerView.loadMoreComplete();
                    break;
            }
        }
    };
}
