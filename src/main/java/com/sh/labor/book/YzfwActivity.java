/*
 * Runs the assistance-services screen: a header bar, two grids of tool items, an image carousel
 * and a pull-to-refresh list, filled through one IdenticalUtils instance. initView binds the
 * views, attaches a separate click listener to each grid, prepares the guide popup and loads the
 * list (channel "14") and carousel (channel "1400") from cache. On first launch popupHandler shows
 * the guide after a delay and clears the "yzfwIsFirst" flag. Refresh resets the helper's page
 * index to 1 and reloads the carousel from the server; load-more advances the index by one.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

public class YzfwActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * Read near the end of initView, after pop exists, with a default of true for a device that
	 * has never stored the flag.
	 */
	private boolean isFirst;

	private TextView headTitle;
	private ImageView headBack;
	private GridView gridView;
	private GridView gridVieww;
	private List<UtilityItem> gvItems;
	private List<UtilityItem> gvItemss;
	private AbSlidingPlayView mAbSlidingPlayView;
	private GridViewLineAdapter gvAdapter;
	private GridViewLineAdapter gvAdapterr;
	private XListView listView;
	// 上下文
	private Context mContext;
	// 列表服务工具类
	private IdenticalUtils iUtils;
	private Handler mHandler;
	private ImageView headRight;
	/**
	 * Reused by both grid listeners; extras put for the news screen stay on this intent for later
	 * taps, because only the target class is replaced.
	 */
	private Intent mIntent = new Intent();
	// 引导页相关
	private ImageView imgQuestion; // 头部问号
	private OperatePopupWindow pop;

	/**
	 * Message 0 shows the guide and then stores false, so later launches skip it; other codes are
	 * ignored.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopupWindow();
				// Cleared only when the message runs; if the screen is destroyed within the delay,
				// onDestroy drops the message and the guide shows next time.
				SharePreferenceUtils.writeDefData("yzfwIsFirst",false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzfw);
		mContext = this;
		mHandler = new Handler();
		iUtils = new IdenticalUtils(mContext, "正在加载");
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.wyru_list);
		// 头部控件
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("援助服务");
		headRight= (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		// 网格控件
		gridView = (GridView) findViewById(R.id.index_wyrh_gridview);
		// Each grid has its own item list, and each click listener indexes only its own list by
		// position.
		gvItems = UtilityItem.getYzfwToolList();
		gvAdapter = new GridViewLineAdapter(this, gvItems,R.layout.index_wywq_gridview_item);
		gridView.setAdapter(gvAdapter);
		// 头部引导按钮
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		// 第二组网格控件
		gridVieww = (GridView) findViewById(R.id.index_wyrh_gridvieww);
		gvItemss = UtilityItem.getYzfwToolListt();
		gvAdapterr = new GridViewLineAdapter(this, gvItemss,R.layout.index_sgy_gridview_item);
		gridVieww.setAdapter(gvAdapterr);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// 轮播滚动绑定
		mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal,R.drawable.point_select);
		mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		// First grid: type 1 opens the work-needs screen and type 2 the consultation screen; other
		// types do nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				UtilityItem item = gvItems.get(position);
				if(item.getType() == 1){
					mIntent.setClass(YzfwActivity.this,YzfwNeedWorkActivity.class);
					startActivity(mIntent);
				}else if(item.getType() == 2){
					mIntent.setClass(YzfwActivity.this,YzzxWyzxActivity.class);
					startActivity(mIntent);
				}
			}
		});
		// Second grid: type 1 opens NewsActivity with a title, a page address and the type "game";
		// type 2 opens a fresh intent; type 3 uses ACTION_DIAL, which fills in the dialer without
		// placing the call.
		gridVieww.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				UtilityItem itemm = gvItemss.get(position);
				if(itemm.getType() == 1){
					mIntent.setClass(YzfwActivity.this,NewsActivity.class);
					mIntent.putExtra("title", "援助中心");
					mIntent.putExtra("url","http://union.example/apiv2/App/AssistanceCenter");
					mIntent.putExtra("type", "game");
					startActivity(mIntent);
				}else if(itemm.getType() == 2){
					Intent intent = new Intent(YzfwActivity.this,YzfwMmaxxwActivity.class);
					startActivity(intent);
					
				}else if(itemm.getType() == 3){
					Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"+"12351"));
					startActivity(intent);
				}
				}
		});
		pop = new OperatePopupWindow(this, R.drawable.yzfw_guide);
		isFirst = SharePreferenceUtils.getValue("yzfwIsFirst",true);
		if (isFirst) {
			// The 1000 ms delay lets the window attach before showAtLocation anchors to R.id.ll.
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		// Channel "14" and carousel channel "1400" must match those in onRefresh and onLoadMore so
		// paging stays on one data set.
		iUtils.initListCache(listView, "14", "援助服务");
		getPlayNews(1);
	}

	// 轮播新闻：1 从本地缓存加载，2 从服务器获取
	public void getPlayNews(int type) {
		// Type 1 is used at startup and type 2 on refresh; any other value does nothing.
		if (type == 1) {
			iUtils.initPlayNewsCache(mAbSlidingPlayView, "1400", "援助服务");
		} else if (type == 2) {
			iUtils.getServerPlayNews(mAbSlidingPlayView, "1400", "援助服务");
		}
	}
	
	/**
	 * 引导页弹窗
	 */
	private void showPopupWindow() {
		// Shared by the first-launch message and the question-mark icon, so the guide can be
		// reopened at any time.
		pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		pop.update();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_question_no_horizontal_scrollview:
			showPopupWindow();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		// Removing message 0 keeps a pending guide from showing on a finishing activity.
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// This runs 1000 ms after the pull. It resets to page 1, requeries the list,
				// reloads the carousel from the server, then calls listViewOnLoad.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "14","援助服务");
				getPlayNews(2);
				IdenticalUtils.listViewOnLoad(listView);
			}
		},1000);
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 to 3 the index is 3, so this pull-up requests page 4; a refresh
		// resets it to 1.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);		
		iUtils.infoQuerylistPublic(listView, "14","援助服务");
	}
}
