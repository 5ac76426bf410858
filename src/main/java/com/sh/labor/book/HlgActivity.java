/*
 * Shows a section page with a tool grid, an ad carousel and a pull-to-refresh, load-more list.
 * List and carousel loading are delegated to one IdenticalUtils instance, which also tracks the
 * page index. A guide image appears after a one-second delay on the first visit only, tracked by
 * the hlgIsFirst preference, and the question icon can reopen it. Grid taps open a sub-page chosen
 * by the item's type.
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
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

/**
 * 欢乐谷
 *
 */
public class HlgActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private ImageView headBack;
	private TextView headTitle;
	private GridView myGridView;
	private XListView listView;
	private List<UtilityItem> newsList;
	private GridViewLineAdapter adapter;
	private ImageView imgQuestion;

	private Context mContext;
	/** 页面间通讯 */
	private Intent mIntent = new Intent();
	private List<IndexListFunction> items;
	private OperatePopupWindow pop;
	private boolean isFirst;
	private IndexGatherListAdapter listAdapter;
	/**
	 * Holds the paging state: onRefresh resets the page to 1 and onLoadMore advances it before
	 * each query.
	 */
	private IdenticalUtils iUtils;
	
	// 图片轮播
	private AbSlidingPlayView mAbSlidingPlayView;
	private List<BookIndexFunction> newsPlay;
	private ImageView headRight;
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hlg);
		
		mContext = this;
		
		iUtils = new IdenticalUtils(mContext,"正在加载");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending guide message so the popup is not shown after the activity is destroyed.
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	private void initView() {
		headBack=(ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("欢乐谷");
		myGridView = (GridView) findViewById(R.id.index_sgy_gridview);
		myGridView.setOnItemClickListener(this);

		listView = (XListView) findViewById(R.id.index_sgy_listview);

		// Positions in newsList match the grid's positions because the same list backs the adapter
		// and onItemClick.
		newsList = UtilityItem.gethlgToolList();
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		adapter = new GridViewLineAdapter(this, newsList, R.layout.index_wywq_gridview_item);
		myGridView.setAdapter(adapter);
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		// 初始化广告控件
		mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal,R.drawable.point_select);// 设置底部页标的样式
		mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);// 设置底部页标的显示位置
		
		pop = new OperatePopupWindow(this,R.drawable.hlg_guide);
		// hlgIsFirst defaults to true, so the guide is shown once and handleMessage then stores
		// false.
		isFirst = SharePreferenceUtils.getValue("hlgIsFirst", true);
		if (isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000); 
		}
				popupHandler.sendEmptyMessageDelayed(1, 1000); 
		// Startup fills the carousel and the list from the cache; a refresh later pulls the
		// carousel from the server.
		getPlayNews(1);
		iUtils.initListCache(listView,"16","欢乐谷"); 
		
	}
	
	/** 获取轮播图片 */
	public void getPlayNews(int type) {
		//页面判断
		if (type == 1) {
			iUtils.initPlayNewsCache(mAbSlidingPlayView,"1600","欢乐谷");
		}else if (type == 2) {
			iUtils.getServerPlayNews(mAbSlidingPlayView,"1600","欢乐谷");
		}
		
	}
	
	
	/** 第一次进入页面 出现引导图 */
	private void showPopupWindow() {
		pop.showAtLocation( (View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		pop.update();
	}

	private Handler popupHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 shows the guide and writes hlgIsFirst as false so later visits skip it;
			// the question icon shows the guide regardless of that flag.
			case 0:
				showPopupWindow();
				SharePreferenceUtils.writeDefData("hlgIsFirst", false);// 表示非第一次
				break;
			}
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_back_no_horizontal_scrollview://返回
				finish();
				break;
			case R.id.head_img_question_no_horizontal_scrollview://问号
				showPopupWindow();
				break;
			case R.id.head_img_right_no_horizontal_scrollview://我的消息 查看
				IdenticalUtils.skipToMessageInterface(mContext);
				break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UtilityItem item = newsList.get(position);
		
		// Types 1 and 2 pick the target activity, and any other type starts nothing. mIntent is
		// shared, so only its class changes between taps.
		if (item.getType() == 1) {
			mIntent.setClass(mContext, HlgZgwhActivity.class);
			startActivity(mIntent);
		}else if (item.getType() == 2) {
			mIntent.setClass(mContext, HlgZgtyActivity.class);
			startActivity(mIntent);
		}
	}
	
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Runs after a one-second delay: the page resets to 1, the list and carousel reload, then
		// listViewOnLoad ends the pull state.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "16", "欢乐谷");
				getPlayNews(2);	//轮播图片							
				IdenticalUtils.listViewOnLoad(listView);//取消下拉上拉操作
			}
		}, 1000);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {		
		// Advances the page before querying so the next page is fetched, using the same code 16
		// and title as the startup list.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView,"16","欢乐谷");
	}

	
}
