/*
 * Shows a pull-to-refresh list for code "1107". The list is filled first from the local cache and
 * then from the server, page by page. One IdenticalUtils instance keeps the current page index
 * shared by both pull handlers. onCreate sets the layout, then initView wires the header and
 * initUI enables both pull directions and loads the cache. A refresh goes back to page 1 after a
 * one-second delay, and load-more moves one page forward and queries again.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 减压舱 心理志愿者
 * 
 */
public class JycXlzyzActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	private ImageView headRight;
    private ImageView headBack;
    private TextView headTitle;
    private XListView listView; //XListView控件
    private IndexGatherListAdapter adapter; //适配器实例
    private Handler mHandler;
    private List<IndexListFunction> listItems; //每条新闻列表
    private Context mContext;
    private IdenticalUtils iUtils;
    private Intent mIntent = new Intent();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_zph); //复用布局文件
		mHandler = new Handler();
		mContext = this;
		// This single helper owns the page index used by onRefresh and onLoadMore, so both pulls
		// must go through it.
		iUtils = new IdenticalUtils(mContext,"正在加载数据");
		initView();
		initUI();
	}
    
    /**
     * 初始化布局
     */
	private void initView() {
        headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
        headBack.setOnClickListener(this);
        headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
        headTitle.setText("心理志愿者");
        headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
        headRight.setOnClickListener(this);
	}	

	/**
     * ListView 初始化
     */
    private void initUI() {
        listView = (XListView) findViewById(R.id.index_cky_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The list shows cached rows for this code until the user pulls and a server request runs.
        iUtils.initListCache(listView,"1107","心理志愿者");
    }
    
    /**
     * 对listView的下拉刷新事件
     */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Example: with the index at 4 after three load-more pulls, a refresh resets it to
            	// 1 so the first page is requested again.
            	iUtils.setPageIndex(1); //页码初始化
            	iUtils.infoQuerylistPublic(listView,"1107","心理志愿者");
                //停止刷新
                IdenticalUtils.listViewOnLoad(listView);
            }
        }, 1000); //延迟1秒执行
	}

	/**
     * 对listView的上拉加载更多事件
     */
	@Override
	public void onLoadMore() {
		// Increments the helper's index, for example from 2 to 3, before querying that page.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView,"1107","心理志愿者");
	}

	/**
     * 绑定点击事件
     */
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            case R.id.head_img_right_no_horizontal_scrollview:
            	IdenticalUtils.skipToMessageInterface(mContext); //跳转到消息界面
                break;
            default:
                break;
        }
	}
}
