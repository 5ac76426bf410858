/*
 * Builds the maker-park hub screen: a grid of tool entries, a sliding banner and a paged news list
 * for column "05". getData fills gvItems before initView hands that list to the grid adapter, and
 * a grid tap picks the next screen from the tapped item's type. The list and banner first load
 * from cache through iUtils. Pull-to-refresh reloads both from the server, while load-more
 * advances the page index that iUtils keeps and refresh resets. A guide popup appears one second
 * after the first visit, and a preference flag turns it off for later visits.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

/**
 * 创客园
 */
public class CkyActivity extends BookBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private ImageView headBack;
    private TextView headTitle;
    private XListView listView;
    private ImageView headRight;
    private ImageView imgQuestion;

    private GridView gridView;

    // 轮播
    private AbSlidingPlayView mAbSlidingPlayView;

    /**
     * Filled by getData; onItemClick indexes it directly, so it must be the same list the grid
     * adapter was built with.
     */
    private List<UtilityItem> gvItems;
    private GridViewLineAdapter gvAdapter;
    /**
     * One Intent is reused for every grid navigation; only its target class is replaced on each
     * tap.
     */
    private Intent mIntent = new Intent();
    private Context mContext;
    private Handler mHandler = new Handler();

    /**
     * dialog
     */
    public ProgressHUD mProgressHub = null;

    private OperatePopupWindow pop;

    /**
     * 公共工具
     */
    private IdenticalUtils iUtils;
    /**
     * Read from preference "ckyIsFirst" with a default of true, so a fresh install shows the
     * guide.
     */
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cky);
        mContext = this;
        iUtils = new IdenticalUtils(mContext, "正在加载");
        // Must run before initView, because the adapter created there takes gvItems and would
        // otherwise get null.
        getData();
        initView();
    }

    /**
     * @description 初始化view
     */
    private void initView() {
        gridView = (GridView) findViewById(R.id.index_cky_gridview);
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("创客园");
        listView = (XListView) findViewById(R.id.index_cky_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setOnClickListener(this);
        imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
        imgQuestion.setVisibility(View.VISIBLE);
        imgQuestion.setOnClickListener(this);
        gvAdapter = new GridViewLineAdapter(this, gvItems,
                R.layout.index_sgy_gridview_item);
        gridView.setAdapter(gvAdapter);
        gridView.setOnItemClickListener(this);

        mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
        mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal,
                R.drawable.point_select);
        mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        // Created once with the guide image; both the first-visit message and the question icon
        // show this same popup.
        pop = new OperatePopupWindow(this, R.drawable.cky_guide);
        // 是否第一次，第一次进入引导页
        isFirst = SharePreferenceUtils.getValue("ckyIsFirst", true).booleanValue();
        if (isFirst) {
            // Message 0 is handled by popupHandler after 1000 ms, so it runs after onCreate has
            // returned and the layout exists to anchor the popup.
            popupHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        // 获取轮播消息
        getPlayNews(1);
        // The list starts from cached data for column "05"; server data comes only on refresh or
        // load-more.
        iUtils.initListCache(listView, "05", "创客园");
    }

    /**
     * Handles only what == 0. It writes the flag to false after the popup is shown, so a guide
     * whose message was removed in onDestroy still appears on the next visit. Other values are
     * ignored.
     */
    private Handler popupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPopupWindow();
                    SharePreferenceUtils.writeDefData("ckyIsFirst", false);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 获取轮播新闻
     * 
     * @param styleType
     *            1 缓存 2 网络获取
     */
    public void getPlayNews(int styleType) {
        // Any styleType other than 1 or 2 does nothing; both branches use banner column "0500".
        if (styleType == 1) {
            iUtils.initPlayNewsCache(mAbSlidingPlayView, "0500", "创客园");
        } else if (styleType == 2) {
            iUtils.getServerPlayNews(mAbSlidingPlayView, "0500", "创客园");
        }
    }

    private void showPopupWindow() {
        // Centers the popup over the view with id ll, at zero offset.
        pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
        pop.update();
    }

    private void getData() {
        gvItems = UtilityItem.getCkyToolList();
    }

    @Override
    protected void onDestroy() {
        mAbSlidingPlayView.stopPlay(); // 释放资源
        // Drops a still-pending guide message so the popup is not shown for an activity that is
        // being destroyed.
        popupHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with other ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                IdenticalUtils.skipToMessageInterface(mContext);
                break;

            case R.id.head_img_question_no_horizontal_scrollview:
                showPopupWindow();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position maps straight to gvItems. Types 1 to 6 each open one
        // screen; for example, type 3 opens IndexCkyPatentActivity. Any other type leaves the tap
        // without effect.
        UtilityItem item = gvItems.get(position);
        if (item.getType() == 1) {
            mIntent.setClass(this, CxWorkroomActivity.class);
            startActivity(mIntent);
        } else if (item.getType() == 2) {
            mIntent.setClass(this, CkyJsjlActivity.class);
            startActivity(mIntent);
        } else if (item.getType() == 3) {
            mIntent.setClass(this, IndexCkyPatentActivity.class);
            startActivity(mIntent);
        } else if (item.getType() == 4) {
            mIntent.setClass(this, CkyXbsActivity.class);
            startActivity(mIntent);
        } else if (item.getType() == 5) {
            mIntent.setClass(this, CxSpaceActivity.class);
            startActivity(mIntent);
        } else if (item.getType() == 6) {
            mIntent.setClass(this, CkyXmzcActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * listView的下拉刷新
     */
    @Override
    public void onRefresh() {
        // Refresh runs after one second. It goes back to page 1, reloads column "05", reloads the
        // banner from the server (style 2), then closes the list's refresh header.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                iUtils.setPageIndex(1);
                iUtils.infoQuerylistPublic(listView, "05", "创客园");
                getPlayNews(2);
                IdenticalUtils.listViewOnLoad(listView);
            }
        }, 1000L);
    }

    /**
     * listView的上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the query, so after page 1 this requests page 2; refresh
        // sets it back to 1.
        iUtils.setPageIndex(iUtils.getPageIndex() + 1);
        iUtils.infoQuerylistPublic(listView, "05", "创客园");
    }

}
