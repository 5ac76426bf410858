/*
 * Main screen of this section: it shows a grid of tool entries, a news list with pull-to-refresh
 * and load-more, and a sliding banner. IdenticalUtils fills the list and banner from cache on
 * create and from the server on refresh. Load-more and refresh drive it through its page index.
 * Grid taps open a news page, SgyGylxActivity or SgyZxktActivity depending on the item type. On
 * the first launch, a delayed message to popupHandler shows a guide popup and clears the
 * preference flag so it is not shown automatically again.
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
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.List;

public class SgyActivity extends BookBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private ImageView headBack, imgQuestion, headRight;
	private TextView headTitle;
	private XListView listView;
	private GridViewLineAdapter adapter;

	private Context mContext;
	/**
	 * One Intent is reused for every grid tap; setClass replaces the target each time.
	 */
	private Intent mIntent = new Intent();
	private OperatePopupWindow pop;
	private GridView myGridView;
	private List<UtilityItem> newsList;
	private IdenticalUtils iUtils;
	private AbSlidingPlayView mSlidingPlayView;

	/**
	 * Only used to delay the refresh work by one second.
	 */
	private Handler mHandler = new Handler();
	private boolean isFirst;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgy);
		mContext = SgyActivity.this;
		// Shared loader for the list and banner; it holds the page index used by refresh and
		// load-more.
		iUtils = new IdenticalUtils(mContext, "正在加载");
		initView();
		// The default of true makes the guide appear on the first launch before the flag has ever
		// been written.
		isFirst = SharePreferenceUtils.getValue("sgyIsFirst", true);
		if (isFirst) {
			// The one-second delay lets the activity window come up before the popup is anchored
			// to it.
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}

	}

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("申工院");
		listView = (XListView) findViewById(R.id.index_sgy_listview);
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		myGridView = (GridView) findViewById(R.id.index_sgy_gridview);
		myGridView.setOnItemClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);

		

		// The same list feeds the adapter and is indexed by position in onItemClick, so grid
		// positions map directly to items.
		newsList = UtilityItem.getSgyToolList();
		adapter = new GridViewLineAdapter(this, newsList,
				R.layout.index_sgy_gridview_item);
		myGridView.setAdapter(adapter);
		
		// Both pull directions are enabled and reported to this activity through onRefresh and
		// onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);

		// 设置自定义的图标
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal,R.drawable.point_select);
		// 设置底部小点水平居中
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		pop = new OperatePopupWindow(this, R.drawable.sgy_guide);
		// Fills the list from the cache for column code "03" at startup.
		iUtils.initListCache(listView, "03", "申工院");
		
		// Tag 1 loads the banner from the cache; the server is only asked again on refresh.
		getPlayNews(1);
	}

	/**
	 * 加载首页顶部滚动 Item
	 * @param methodTag 1 读取缓存，2 从服务器刷新
	 */
	public void getPlayNews(int methodTag){
		// A methodTag other than 1 or 2 does nothing.
		if(methodTag == 1){//初始化滚动新闻
			iUtils.initPlayNewsCache(mSlidingPlayView, "0300", "申工院");
		}else if(methodTag == 2){//刷新滚动新闻
			iUtils.getServerPlayNews(mSlidingPlayView, "0300", "申工院");
		}
	}

	private void showPopupWindow() {
		// The popup is centered over the root layout with id ll.
		pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		pop.update();
	}

	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopupWindow();
				// The flag is written only after the guide has actually been shown, so later
				// launches skip the automatic popup.
				SharePreferenceUtils.writeDefData("sgyIsFirst", false);

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;
		case R.id.head_img_question_no_horizontal_scrollview:
			// The question icon shows the guide at any time without changing the first-launch
			// flag.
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
		UtilityItem util = newsList.get(position);
		// Type 3 opens NewsActivity with a detail URL, type 1 opens SgyGylxActivity, and any other
		// type opens SgyZxktActivity.
		if (util.getType() == 3) {
			mIntent.setClass(this, NewsActivity.class);
			mIntent.putExtra("title", util.getText());
			mIntent.putExtra("type", "game");
			// Without a logged-in member the URL sends uid=0.
			if(App.app.getMemberInfo()!=null){
				mIntent.putExtra("url", "http://api.example/apiv2/"
						+ "app/QueryNewDetail?column_id=0303&uid=" + App.app.getUid());
			}else{
				mIntent.putExtra("url", "http://api.example/apiv2/"
						+ "app/QueryNewDetail?column_id=0303&uid=0");
			}
			startActivity(mIntent);
		} else {
			if (util.getType() == 1) {
				mIntent.setClass(this, SgyGylxActivity.class);
				startActivity(mIntent);
			} else {
				mIntent.setClass(this, SgyZxktActivity.class);
				startActivity(mIntent);
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Drops any pending guide message so the popup is not shown after the activity is gone.
		popupHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// After one second, resets to page 1, reloads the banner from the server (tag 2),
		// queries the list and then ends the pull state.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getPlayNews(2);
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "03",
						"申工院");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page index is raised before querying, so the query fetches the next page; refresh
		// sets it back to 1.
		iUtils.setPageIndex((iUtils.getPageIndex() + 1));
		iUtils.infoQuerylistPublic(listView, "03", "申工院");
	}
}
