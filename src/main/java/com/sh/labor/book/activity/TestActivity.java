/*
 * Shows a list screen filled with three blank Information items through JycListAdapter, with no
 * network loading. onCreate sets a vertical LinearLayoutManager, registers this activity as the
 * refresh and load-more listener, and then calls initData itself to set the adapter. Both loading
 * callbacks are empty, the back button closes the screen and the right image shows a confirm
 * dialog.
 */
package com.sh.labor.book.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.jyc.JycListAdapter;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.Information;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_jyc_xl)
public class TestActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.lv_news)
    private XRecyclerView lv_news;

    private List<Information> informations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_news.setLayoutManager(linearLayoutManager);
        lv_news.setLoadingListener(this);
        initData();
    }

    @Override
    public void initData() {
        // Each call appends three more empty items to the same list and sets a new adapter, so a
        // second call would show six rows.
        informations.add(new Information());
        informations.add(new Information());
        informations.add(new Information());
        JycListAdapter listAdapter = new JycListAdapter(informations);
        lv_news.setAdapter(listAdapter);
    }



    /**
     * Refresh and load-more do nothing, so the list keeps the rows set in initData.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    @Event(value = {R.id._iv_back, R.id.img_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id._iv_back:
                finish();
                break;
            case R.id.img_right:
                // Shows a confirm dialog titled with the hotline opening hours; its click listener
                // has an empty body.
                CommonUtils.getConfirmDialog(this, "心理咨询热线开放时间", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                    }
                }).show();
                break;
        }
    }
}
