/*
 * Shows a paged list for column code "0802", titled 会员服务卡. An IdenticalUtils instance does the
 * loading and holds the current page index. Pull-to-refresh goes back to page 1 after a one-second
 * delay, and load-more moves to the next page straight away. The header buttons close the screen
 * or open the message screen.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * @Description: 会员服务卡列表
 */
public class IndexFljZxhdActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView headBack, headRight;
    private TextView headTitle;
    private Context mContext;

    private XListView listView;
    private List<IndexListFunction> listItems;          // 数据源
    private IndexGatherListAdapter adapter;            // adapter
    private Handler mHandler = new Handler();            // XListView相关
    private IdenticalUtils iUtils;                        // 基本网络请求工具类
    public ProgressHUD mProgressHub = null;                // 加载提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_flj_zxhd);
        mContext = this;
        // iUtils must exist before initUI runs, because the cache call there and both XListView
        // callbacks use it. The string is the loading text it is given.
        iUtils = new IdenticalUtils(mContext, "正在加载数据");
        initView();
        initUI();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("会员服务卡");
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setOnClickListener(this);
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        listView = (XListView) findViewById(R.id.index_flj_zxhd_listview);
        // Both pull directions are enabled and this activity is set as the listener, so onRefresh
        // and onLoadMore drive all paging after the first fill.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The same column code and title are passed in all three iUtils list calls here and below.
        // Changing the column means editing each of them.
        iUtils.initListCache(listView, "0802", "会员服务卡");
    }
    // _______________________________________________ 相关事件 __________________________________________________
    // XListView

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets to page 1 before querying, so a refresh after several load-more calls
                // starts again from the first page instead of the last page reached.
                iUtils.setPageIndex(1);
                iUtils.infoQuerylistPublic(listView, "0802", "会员服务卡");
                IdenticalUtils.listViewOnLoad(listView);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Increments the page before querying. For example, after a refresh sets page 1, the first
        // load-more asks for page 2 and the next asks for page 3. Unlike refresh, there is no
        // delay.
        iUtils.setPageIndex(iUtils.getPageIndex() + 1);
        iUtils.infoQuerylistPublic(listView, "0802", "会员服务卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:   // 后退
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:   // 消息
                IdenticalUtils.skipToMessageInterface(mContext);
                break;
        }
    }
}
