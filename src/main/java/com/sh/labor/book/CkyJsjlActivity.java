/*
 * Shows the technician-reward screen: a two-entry grid that opens web pages in NewsActivity, and a
 * paged news list for column "0503". onCreate runs initView to build the grid and then initUI to
 * wire the list and fill it from cache. Pull-to-refresh resets the page index held by iUtils to 1
 * and queries again, and load-more advances it by one.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 技师奖励
 */

public class CkyJsjlActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private TextView titleBack;
    private TextView titleRight;
    private TextView titleText;
    private GridViewLineAdapter adapter;
    private GridView myGridView;
    private List<UtilityItem> newsList;

    private Context mContext;

    /**
     * Reused for both grid entries; both set the same three extra keys, so no value from an
     * earlier tap is left behind.
     */
    private Intent mIntent = new Intent();
    /**
     * Posts the delayed refresh work on the thread that created the activity.
     */
    private Handler mHandler = new Handler();

    /**
     * dialog
     */
    public ProgressHUD mProgressHub = null;

    /**
     * listView相关
     */
    private IndexGatherListAdapter listAdapter;
    private XListView listView;
    private List<IndexListFunction> listItems;
    /**
     * 公共工具
     */
    private IdenticalUtils iUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cky_jsjl);
        mContext = this;
        iUtils = new IdenticalUtils(mContext, "正在加载数据");
        initView();
        initUI();
    }

    /**
     * @description 初始化view
     */
    private void initView() {
        titleBack = (TextView) findViewById(R.id.tv_head_back);
        titleRight = (TextView) findViewById(R.id.tv_right);
        titleText = (TextView) findViewById(R.id.tv_head_title);
        titleBack.setOnClickListener(this);
        titleRight.setVisibility(View.GONE);
        titleText.setText("技师奖励");
        mContext = this;

        myGridView = (GridView) findViewById(R.id.index_wyrh_gridview);
        myGridView.setOnItemClickListener(this);
        // Kept in a field because onItemClick reads the tapped item's type from this same list.
        newsList = UtilityItem.getCkyJsjlList();
        adapter = new GridViewLineAdapter(this, newsList, R.layout.index_wywq_gridview_item);
        myGridView.setAdapter(adapter);

    }

    private void initUI() {
        listView = (XListView) findViewById(R.id.index_cky_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first display comes from cached data for column "0503"; the server is queried only
        // on refresh or load-more.
        iUtils.initListCache(listView, "0503", "技师奖励");
    }

    /**
     * listView的下拉刷新
     */
    @Override
    public void onRefresh() {
        // After one second it goes back to page 1, reloads the list, and closes the refresh
        // header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iUtils.setPageIndex(1);
                iUtils.infoQuerylistPublic(listView, "0503", "技师奖励");
                IdenticalUtils.listViewOnLoad(listView);
            }
        }, 1000L);
    }

    /**
     * listView的上拉加载
     */
    @Override
    public void onLoadMore() {
        // Increments before querying, so page n becomes n+1; refresh resets it to 1.
        iUtils.setPageIndex(iUtils.getPageIndex() + 1);
        iUtils.infoQuerylistPublic(listView, "0503", "技师奖励");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            // Only the back button is wired here; other clicks are ignored.
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 opens the technician application page and type 2 opens the information query
        // page, both with "type" set to "game". Any other type does nothing.
        UtilityItem itemm = newsList.get(position);
        if (itemm.getType() == 1) {
            mIntent.setClass(mContext, NewsActivity.class);
            mIntent.putExtra("url", "http://service.example/register/tech");
            mIntent.putExtra("title", "技师申请");
            mIntent.putExtra("type", "game");
            startActivity(mIntent);
        } else if (itemm.getType() == 2) {
            mIntent.setClass(mContext, NewsActivity.class);
            mIntent.putExtra("url", "http://service.example/mobilequery?type=1");
            mIntent.putExtra("title", "信息查询");
            mIntent.putExtra("type", "game");
            startActivity(mIntent);
        }
    }

}
