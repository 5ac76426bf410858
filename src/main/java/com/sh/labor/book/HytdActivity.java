/*
 * Runs a screen made of a header bar, a grid of tool entries, a sliding banner and a paged
 * XListView. The IdenticalUtils instance created in onCreate handles list paging and loading.
 * initView fills the banner and the list from cache, pull-to-refresh reloads both from the server,
 * and load-more fetches the next page. A grid tap is routed by UtilityItem.getType() to another
 * activity, or to NewsActivity with a detail URL built at tap time. On first launch, popupHandler
 * shows a guide popup once, and the header's question icon reopens it.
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
 * Acts as its own click, grid-item and XListView listener, so initView wires all three to this.
 */
public class HytdActivity extends BookBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * onItemClick reads entries by position, so this must be the same list that is handed to
	 * gvAdapter.
	 */
	private List<UtilityItem> gvItems;
	private GridViewLineAdapter gvAdapter;
	private GridView gridView;
	/**
	 * One Intent serves every navigation, and each branch sets its target class with setClass
	 * before starting it.
	 */
	private Intent mIntent = new Intent();
	private Context mContext;
	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight,imgQuestion;
	private IdenticalUtils iUtils;
	private XListView listView; 
	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;
	private AbSlidingPlayView mAbSlidingPlayView;
	private List<BookIndexFunction> newsPlay;
	private boolean isFirst;
	private OperatePopupWindow pop;
	/**
	 * Delays the refresh work in onRefresh; it is created on the main thread, so its Runnables run
	 * there.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hytd);
		mContext = this;
		// Must exist before initView, which uses it to load the cached list and banner.
		iUtils = new IdenticalUtils(mContext,"正在加载");
		initView();
		// The flag defaults to true when it has never been written, and message 0 writes it false,
		// so the guide appears on one launch only.
		isFirst = SharePreferenceUtils.getValue("fljIsFirst",true);
		if(isFirst){
			// The guide is posted 1000 ms later instead of being shown inside onCreate, after the
			// layout set above has had time to attach.
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		popupHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending guide message so the popup is not shown once the activity is finishing.
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.hytd_listview);
		// Enabling both pulls makes XListView call onRefresh and onLoadMore on this activity.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		gridView = (GridView) findViewById(R.id.index_hytd_gridview);
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("福利街");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		// The order of this list fixes the position-to-item mapping that onItemClick relies on.
		gvItems = UtilityItem.getHytdToolList();
		gvAdapter = new GridViewLineAdapter(this, gvItems,
				R.layout.index_sgy_gridview_item);
		gridView.setAdapter(gvAdapter);
		gridView.setOnItemClickListener(this);
		mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		 //设置导航Indicator资源图片
		 mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
		 //设置显示Indicator器
		 mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		 // Built once and reused by both the first-run message and the question icon.
		 pop = new OperatePopupWindow(this,R.drawable.flj_guide);
		 // Starts from the cached banner; onRefresh later passes 2 to fetch it from the server.
		 getPlayNews(1);
		 iUtils.initListCache(listView, "08", "福利街");
	}
	/**
	 * Type 1 reads the banner for code 0800 from cache, and type 2 requests it from the server;
	 * any other value does nothing.
	 */
	public void getPlayNews(int type) {
		if(type == 1){
			iUtils.initPlayNewsCache(mAbSlidingPlayView, "0800", "福利街");
		}else if(type == 2){
			iUtils.getServerPlayNews(mAbSlidingPlayView, "0800", "福利街");
		}
		
	}
	private void showPopupWindow() {
		// Centers the popup over the view with id ll, which must exist in activity_hytd.
		pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		pop.update();
	}
	@Override
	public void onClick(View v) {
		// Handles only the header ids registered in initView; any other id does nothing.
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
		UtilityItem item= gvItems.get(position);
		if(item.getType() == 3){
			mIntent.setClass(this, TgyhActivity.class);
			startActivity(mIntent);
		}else if(item.getType() == 4){
			mIntent.setClass(this, IndexFljHytdKkflActivity.class);
			// Type 4 needs a logged-in member. When getMemberInfo() is null, a toast shows and the
			// same Intent is redirected to LoginActivity_, so the target screen is not opened.
			if(App.app.getMemberInfo() != null){
				startActivity(mIntent);
			}else{
				showToast("请登录！", 0);
				mIntent.setClass(mContext, LoginActivity_.class);
				startActivity(mIntent);
			}
		}else if(item.getType() == 1){
			mIntent.setClass(mContext, IndexFljZxhdActivity.class);
			startActivity(mIntent);
		}else if(item.getType() == 2){
			mIntent.setClass(mContext, IndexFljGhfwssActivity.class);
			startActivity(mIntent);
		}else if(item.getType() == 5){
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "会员服务日");
			// The URL is built at tap time from the uid, registration id and version name. Types 5
			// and 6 differ only in title and in the inforCode and cateCode pair.
			mIntent.putExtra("url", "http://203.0.113.10/apiv2/app/Detail" +
					"?inforCode=4727&cateCode=197&uid=" + App.app.getUid() +
					"&did=" + App.app.getRegId() + "&vid=" + App.app.getVersionName());
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		}else if(item.getType() == 6){
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "休养度假");
			mIntent.putExtra("url", "http://203.0.113.10/apiv2/app/Detail" +
					"?inforCode=4728&cateCode=198&uid=" + App.app.getUid() +
					"&did=" + App.app.getRegId() + "&vid=" + App.app.getVersionName());
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		}else{
			showToast("即将开放，敬请期待！", 0);
		}
		
	}
	@Override
	public void onRefresh() {
		// Runs 1000 ms after the pull. The page index is reset to 1 before the query so the first
		// page is fetched, then the banner is refreshed from the server and the list is passed to
		// listViewOnLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "08", "福利街");
				getPlayNews(2);
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
		
	}
	@Override
	public void onLoadMore() {
		// The page is incremented before the query so the query reads the new index; starting from
		// page 1, each pull loads page 2, then page 3.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "08", "福利街");
	}
	/**
	 * Built during field initialization, before onCreate runs, so it is ready when onCreate posts
	 * to it. Message 0 shows the guide and clears the first-run flag; message 1 and any other
	 * value are ignored.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//引导界面
				showPopupWindow();
				SharePreferenceUtils.writeDefData("fljIsFirst", false);
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	};
}
