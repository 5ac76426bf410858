/*
 * Runs the union-membership screen: a header bar, a grid of tool items, an image carousel and a
 * pull-to-refresh list, all filled through one IdenticalUtils instance. onCreate builds the
 * helpers, then initView binds every view, loads the list (channel "13") and the carousel (channel
 * "1300") from cache, and on first launch schedules a guide popup through popupHandler. Grid taps
 * branch on the tapped item's type, and type 2 also branches on the logged-in member's level.
 * Refresh and load-more share the page index kept inside iUtils: refresh resets it to 1, and
 * load-more advances it by one.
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
import android.widget.Toast;

import com.ab.view.sliding.AbSlidingPlayView;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.model.EnrollmentStatus;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.QueryStatusUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

public class WyrhActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private ImageView headBack;
	private TextView headTitle;
	private GridView gridView;
	private List<UtilityItem> gvItems;
	private GridViewLineAdapter gvAdapter;
	/**
	 * Read in onCreate with a default of true, so a device that has never stored "wyrhIsFirst"
	 * shows the guide.
	 */
	private boolean isFirst;
	private Handler mHandler;
	// 列表服务工具类
	private IdenticalUtils iUtils;
	// 加载数据等待对话框
	private ProgressHUD mProgressHub;
	private IndexGatherListAdapter adapter;
	private QueryStatusUtils stateUtils;
	private Context mContext;
	/**
	 * One intent is reused for every navigation from this screen; each use replaces only its
	 * target class before startActivity.
	 */
	private Intent mIntent = new Intent();
	// 头部最新轮播消息
	private AbSlidingPlayView mSlidingPlayView; // 最新消息轮播滚动容器
	private List<BookIndexFunction> newsPlay; // 首页最新消息模块轮播数据集合类
	private List<IndexListFunction> listItems;
	// 引导页相关
	private ImageView imgQuestion; // 头部问号
	private OperatePopupWindow pop;

	private XListView listView;
	// 入会
	private ImageView headRight;
	private EnrollmentStatus status;
	private String jsonData;
	
	// 弹窗使用
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopupWindow();
				// The flag is cleared only when the delayed message actually runs, so if the
				// screen is destroyed within the delay (onDestroy drops message 0), the guide
				// appears again on the next visit.
				SharePreferenceUtils.writeDefData("wyrhIsFirst",
						false);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wyrh);
		mContext = this;
		mHandler = new Handler();
		iUtils = new IdenticalUtils(mContext, "正在加载");
		stateUtils = new QueryStatusUtils(mContext, "正在加载");
		// 初始化对话框
		mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",false);
		initView();
		// Read after initView because the popup message needs pop, which initView creates; the
		// 1000 ms delay gives the window time to attach before showAtLocation anchors to R.id.ll.
		isFirst = SharePreferenceUtils.getValue("wyrhIsFirst",true);
		if (isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.wyru_list);
		
		gridView = (GridView) findViewById(R.id.index_wyrh_gridview);
		// 头部控件
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我要入会");
		// 网格控件
		gvItems = UtilityItem.getWyrhToolList();
		gvAdapter = new GridViewLineAdapter(this, gvItems,
				R.layout.index_wywq_gridview_item);
		// 消息按钮绑定
		headRight= (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		gridView.setAdapter(gvAdapter);
		gridView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// 头部引导按钮
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		// 轮播滚动绑定
		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal,
				R.drawable.point_select);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		pop = new OperatePopupWindow(this, R.drawable.wyrh_guide);
		// Channel "13" and carousel channel "1300" must match the values used in onRefresh and
		// onLoadMore, or paging would mix data from different channels.
		iUtils.initListCache(listView, "13", "我要入会");// 首先从本地缓存中加载
		getPlayNews(1);
	}

	// 轮播新闻：1 从本地缓存加载，2 从服务器获取
	public void getPlayNews(int type) {
		if (type == 1) {
			iUtils.initPlayNewsCache(mSlidingPlayView, "1300", "我要入会");
		} else if (type == 2) {
			iUtils.getServerPlayNews(mSlidingPlayView, "1300", "我要入会");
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type 1 opens the membership notes screen directly; type 2 depends on login state, and
		// other types are ignored.
		UtilityItem item = gvItems.get(position);
		if(item.getType() == 1){
			mIntent.setClass(this,WyyhRhxzActivity.class);
			startActivity(mIntent);
		}else if(item.getType() == 2){
			// 访问后台查询入会状态
			if (App.app.getMemberInfo() != null) {
				// A member at level 1 gets a status query with code "01"; any other level goes
				// straight to the success screen; with no member info the user sees a toast and
				// the login screen.
				if(App.app.getMemberInfo().getLevel() == 1){
					stateUtils.checkStatus("01");
				}else{
				// 跳入成功界面
				mIntent.setClass(mContext, RhSuccessActivity.class);
				startActivity(mIntent);
				}
			} else {
				showToast("请登录！", Toast.LENGTH_SHORT);
				mIntent.setClass(mContext, LoginActivity_.class);
				startActivity(mIntent);
			}
		}
	}

	/**
	 * 销毁停止轮播
	 */
	@Override
	protected void onDestroy() {
		// The carousel is stopped and any pending guide message is removed before the base
		// teardown, so no popup is shown on a finishing activity.
		mSlidingPlayView.stopPlay();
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
				iUtils.infoQuerylistPublic(listView, "13","我要入会");
				getPlayNews(2);
				IdenticalUtils.listViewOnLoad(listView);
			}
		},1000);
	}

	@Override
	public void onLoadMore() {
		// Example: after pages 1 and 2 have loaded the index is 2, so this pull-up requests page
		// 3; a refresh then sets it back to 1.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "13","我要入会");
	}

}
