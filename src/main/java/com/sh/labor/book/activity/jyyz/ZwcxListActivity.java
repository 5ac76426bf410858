/*
 * Shows a job search list in a pull-to-refresh XRecyclerView titled 职位查询, filled from four fixed
 * FlzJobListModel rows built in initView. A refresh or load-more request starts a background
 * thread that sleeps 2.5 seconds and then posts a message to mHandler, which ends the matching
 * indicator on the main thread; no rows are added or reloaded. The back button closes the screen.
 */
package com.sh.labor.book.activity.jyyz;

import android.content.Context;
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

@ContentView(R.layout.activity_zwcx_list)
public class ZwcxListActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @ViewInject(R.id._tv_title)
    private TextView _tv_title;
    @ViewInject(R.id._iv_back)
    private ImageView _iv_back;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    @ViewInject(R.id.xrecycler_list)
    XRecyclerView xrecycler_list;

    private Context mContext;
    List<FwzSelection> data;

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and its callbacks may touch views; what 1 ends the pull-to-refresh indicator and what 2 ends
     * the load-more footer.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    xrecycler_list.refreshComplete();
                    break;
                case 2:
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
        initView();
    }

    private void initView(){
        _tv_title.setText("职位查询");
        mContext=this;

        // The four rows differ only in the fourth constructor argument, "3" to "6"; all other
        // arguments are identical.
        List<FlzJobListModel> list = new ArrayList<>();
        list.add(new FlzJobListModel("金融业","上海美佳有限公司","美图编辑员","3","","上海浦东","2016/12/10","不限"));
        list.add(new FlzJobListModel("金融业","上海美佳有限公司","美图编辑员","4","","上海浦东","2016/12/10","不限"));
        list.add(new FlzJobListModel("金融业","上海美佳有限公司","美图编辑员","5","","上海浦东","2016/12/10","不限"));
        list.add(new FlzJobListModel("金融业","上海美佳有限公司","美图编辑员","6","","上海浦东","2016/12/10","不限"));

        FwzJobListAdapter listAdapter = new FwzJobListAdapter(R.layout.wygz_xlist,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrecycler_list.setLayoutManager(linearLayoutManager);
        xrecycler_list.setAdapter(listAdapter);

        // Registering this activity as listener routes the pull gesture to onRefresh and reaching
        // the list end to onLoadMore.
        xrecycler_list.setLoadingListener(this);
    }

    @Event(value = {R.id._iv_back})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The sleep runs off the main thread so the UI stays responsive; only the handler message
        // changes the list, since views may not be changed from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent even when the sleep is interrupted, so the indicator always stops.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same as onRefresh, but message 2 closes the load-more footer instead of the
                // refresh header.
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }
}
