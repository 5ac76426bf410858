/*
 * Test list screen that fills an XRecyclerView with nine hard-coded DemoModel rows, all of type 1,
 * and shows them through DemoListAdapter. Pull-to-refresh and load-more each start a worker thread
 * that waits 2500 ms and then sends a message to a main-thread Handler. That Handler ends the
 * matching loading state. No data is fetched or added, so the list always keeps the same nine
 * rows.
 */
package com.sh.labor.book.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.DemoListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.DemoModel;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_demo_list)
public class DemoListActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    @ViewInject(R.id.recycler_list)
    XRecyclerView xRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void initData() {

    }

    private void initView(){
        // Sample rows differ only in their text; every one uses type 1, so DemoListAdapter gets a
        // single view type.
        List<DemoModel> list = new ArrayList<>();
        DemoModel demoModel = new DemoModel();
        demoModel.setTitle("111111111111");
        demoModel.setContent("1111111");
        demoModel.setType(1);
        demoModel.setCount("1111");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("222222");
        demoModel.setContent("2222222222");
        demoModel.setType(1);
        demoModel.setCount("2222");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("333333333333333333333");
        demoModel.setContent("333333333333333333");
        demoModel.setType(1);
        demoModel.setCount("3333");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("5555555555555555555");
        demoModel.setContent("5555555555555555555");
        demoModel.setType(1);
        demoModel.setCount("5555");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("6666666666666666666");
        demoModel.setContent("666666666666666666");
        demoModel.setType(1);
        demoModel.setCount("6666");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("777777777777777");
        demoModel.setContent("777777777777");
        demoModel.setType(1);
        demoModel.setCount("7777");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("8888888");
        demoModel.setContent("88888");
        demoModel.setType(1);
        demoModel.setCount("8888");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("9999999");
        demoModel.setContent("99999");
        demoModel.setType(1);
        demoModel.setCount("9999");
        list.add(demoModel);

        demoModel = new DemoModel();
        demoModel.setTitle("1010101010101");
        demoModel.setContent("1010101010110");
        demoModel.setType(1);
        demoModel.setCount("1010");
        list.add(demoModel);

        // The layout manager must be set before the adapter so the list knows how to arrange its
        // rows.
        DemoListAdapter demoListAdapter = new DemoListAdapter(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(demoListAdapter);
        xRecyclerView.setLoadingListener(this);
    }

    /**
     * This Handler is created while the activity is built on the main thread, so handleMessage
     * runs there. That lets it touch the XRecyclerView, which the worker threads cannot.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 ends a refresh and message 2 ends a load-more; any other value is ignored.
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
    @Override
    public void onRefresh() {
        // The wait happens on a new thread so the main thread stays free. Each pull starts its own
        // thread, so repeated pulls send repeated completion messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sends message 1 back to the main thread instead of calling refreshComplete()
                // directly from the worker thread.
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
                // Sends message 2, which makes the Handler call loadMoreComplete().
                mHandler.sendEmptyMessage(2);
            }
        }).start();
    }
}
