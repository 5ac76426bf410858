/*
 * Runs a screen made of a header bar, a tool grid, a sliding banner and a paged XListView, with
 * list code 15 and banner code 1500. The IdenticalUtils instance from onCreate loads the cached
 * list and banner during initView. Pull-to-refresh reloads both from the server, and load-more
 * advances the page. Grid taps open a query page or one of two sub-screens depending on item type.
 * A first-run guide popup is shown once through popupHandler, and onDestroy clears pending work on
 * both handlers.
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

public class HzBzActivity extends BookBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private Context mContext;
	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight;
	private GridViewLineAdapter adapter;
	/**
	 * Filled from UtilityItem.gethzbzToolList(); onItemClick indexes this list by position.
	 */
	private List<UtilityItem> newsList;
	private GridView myGridView;
	/**
	 * One Intent is shared by all navigation, and setClass retargets it on each tap.
	 */
	private Intent mIntent = new Intent();
	private IdenticalUtils iUtils;
	private AbSlidingPlayView mAbSlidingPlayView;
	private List<BookIndexFunction> newsPlay;
	private XListView listView; 
	private List<IndexListFunction> items;
	private IndexGatherListAdapter listAdapter; 
	private OperatePopupWindow pop;
	private Handler mHandler = new Handler();
	private ImageView imgQuestion;
	private boolean isFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzbz);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载");
		initView();
		// Uses its own key, so this screen's guide is tracked apart from other screens and shows
		// once here.
		isFirst = SharePreferenceUtils.getValue("hzbzIsFirst", true);
		if(isFirst){
			// The guide is posted 1000 ms later rather than shown inside onCreate, after the
			// layout has had time to attach.
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
		popupHandler.sendEmptyMessageDelayed(1, 1000);
	}

	private void initView() {
		
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("互助保障");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		myGridView = (GridView) this.findViewById(R.id.index_sgy_gridview);
		myGridView.setOnItemClickListener(this);
		listView = (XListView) findViewById(R.id.index_sgy_listview);
		newsList = UtilityItem.gethzbzToolList();
		
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		adapter = new GridViewLineAdapter(this,newsList, R.layout.index_sgy_gridview_item);
		myGridView.setAdapter(adapter);
		// Enabling both pulls makes XListView call onRefresh and onLoadMore on this activity.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		mAbSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		 //设置导航Indicator资源图片
		 mAbSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);
		 //设置显示Indicator器
		 mAbSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		 // Built once and reused by the first-run message and by the question icon.
		 pop = new OperatePopupWindow(this,R.drawable.hzbz_guide);
		 // The cached list for code 15 loads before the cached banner below.
		 iUtils.initListCache(listView, "15", "互助保障");
		getPlayNews(1);
	}
	/**
	 * Type 1 reads the banner from cache, and type 2 asks the server; any other value does
	 * nothing.
	 */
	public void getPlayNews(int type) {
		if (type == 1) {
			iUtils.initPlayNewsCache(mAbSlidingPlayView, "1500", "互助保障");
		} else if (type == 2) {
			iUtils.getServerPlayNews(mAbSlidingPlayView, "1500", "互助保障");
		}
	}
	private void showPopupWindow() {
		// Centers the popup over the view with id ll, which must exist in activity_hzbz.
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
		// position maps straight to newsList, matching the adapter's order.
		UtilityItem item = newsList.get(position);
		// Type 1 opens NewsActivity on a fixed query page with no user parameters in the URL. Type
		// 2 opens HzbzBzjhtlActivity, and every other type opens HzbzYwydActivity, so there is no
		// coming-soon fallback.
		if(item.getType() == 1){
			mIntent.setClass(this, NewsActivity.class);
			mIntent.putExtra("url","http://mutual-aid.example/grtbcx.php");
			mIntent.putExtra("title","互助保障查询");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		}else if(item.getType() == 2){
			mIntent.setClass(mContext,HzbzBzjhtlActivity.class);
			startActivity(mIntent);
		}else{
			mIntent.setClass(mContext,HzbzYwydActivity.class);
			startActivity(mIntent);
		}
	}
	@Override
	protected void onDestroy() {
		// Stops banner autoplay, then clears every pending message and Runnable on both handlers,
		// so neither the guide nor a delayed refresh runs after destruction.
		mAbSlidingPlayView.stopPlay();
		popupHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onRefresh() {
		// After 1000 ms, paging resets to 1 and the list is re-queried. The banner is reloaded
		// with type 2, from the server.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "15", "互助保障");
				getPlayNews(2);
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
		
	}
	@Override
	public void onLoadMore() {
		// The page is incremented before the query so the query uses the new index; for example,
		// page 2 becomes 3.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "15", "互助保障");
	}
	/**
	 * Created during field initialization, before onCreate posts to it. Message 0 shows the guide
	 * and writes the flag false; message 1 and any other value are ignored.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//引导界面
				showPopupWindow();
				SharePreferenceUtils.writeDefData("hzbzIsFirst", false);
				break;
			case 1:
				break;
			default:
				break;
			}
		}
	};
}
