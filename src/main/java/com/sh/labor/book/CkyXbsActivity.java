/*
 * Shows the invention-contest screen using the same layout as the technician-reward screen: a grid
 * of entries and a paged news list for column "050503". The grid comes from a fixed list in
 * initView, and initUI fills the list from cache. Refresh and load-more change the page index kept
 * by iUtils before querying. A grid tap either shows a closed-registration notice or opens the
 * detail page for column "050502" in NewsActivity.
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

public class CkyXbsActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private TextView titleBack;
    private TextView titleRight;
    private TextView titleText;
    private GridViewLineAdapter adapter;
    private GridView myGridView;
    private List<UtilityItem> newsList;

    private Context mContext;

    /**
     * Reused across taps; only type 2 sets its target and extras, and it adds no "type" extra,
     * unlike the technician-reward screen.
     */
    private Intent mIntent = new Intent();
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
        // This layout is shared with CkyJsjlActivity, so it must contain the same view ids used
        // below.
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
        titleText.setText("发明选拔赛");

        myGridView = (GridView) findViewById(R.id.index_wyrh_gridview);
        myGridView.setOnItemClickListener(this);
        // onItemClick indexes this list by grid position, so it must stay the list given to the
        // adapter.
        newsList = UtilityItem.getCkyXbsList();
        adapter = new GridViewLineAdapter(this, newsList, R.layout.index_wywq_gridview_item);
        myGridView.setAdapter(adapter);

    }

    private void initUI() {
        listView = (XListView) findViewById(R.id.index_cky_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first display comes from cached data for column "050503".
        iUtils.initListCache(listView, "050503", "发明选拔赛");
    }

    /**
     * listView的下拉刷新
     */
    @Override
    public void onRefresh() {
        // After one second it resets to page 1, reloads the list, and closes the refresh header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iUtils.setPageIndex(1);
                iUtils.infoQuerylistPublic(listView, "050503", "发明选拔赛");
                IdenticalUtils.listViewOnLoad(listView);
            }
        }, 1000L);
    }

    /**
     * listView的上拉加载
     */
    @Override
    public void onLoadMore() {
        // Advances the page before querying; refresh sets it back to 1.
        iUtils.setPageIndex(iUtils.getPageIndex() + 1);
        iUtils.infoQuerylistPublic(listView, "050503", "发明选拔赛");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 only shows a toast saying registration has closed. Type 2 opens the column
        // "050502" detail page, and other types do nothing.
        UtilityItem itemm = newsList.get(position);
        if (itemm.getType() == 1) {
            showToast("可惜啦,你晚到一步,现已截止报名,请关注最新活动信息,下次别再错过哦.", 0);
        } else if (itemm.getType() == 2) {
            mIntent.setClass(mContext, NewsActivity.class);

            // A logged-in member sends their uid, otherwise uid=0 is sent. Both URLs add the
            // device regId and the numeric version code.
            if (App.app.getMemberInfo() != null) {
                mIntent.putExtra("url", "http://api.example/apiv2/app/QueryNewDetail?column_id=050502&uid=" + App.app.getUid() + "&did="
                        + App.app.getRegId() + "&vid=" + App.app.getVersionCode());
            } else {
                mIntent.putExtra("url", "http://api.example/apiv2/app/QueryNewDetail?column_id=050502&uid=0&did=" + App.app.getRegId()
                        + "&vid=" + App.app.getVersionCode());
            }
            mIntent.putExtra("title", "信息查询");
            startActivity(mIntent);
        }
    }

}
