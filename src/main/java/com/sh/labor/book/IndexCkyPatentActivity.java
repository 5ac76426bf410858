/*
 * Shows a screen with a header, a two-entry tool grid and a paged, pull-to-refresh list. Grid taps
 * open NewsActivity with a title and URL. List loading, caching and paging go through
 * IdenticalUtils under the code "0504". IdenticalUtils also keeps the page index, which onRefresh
 * resets and onLoadMore advances.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexCkyPatentActivity extends BookBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,XListView.IXListViewListener {
	private Context mContext;
	private ImageView headBack,headRight;
	private TextView headTitle;
	/**
	 * Single Intent reused for every grid tap; each tap overwrites its class and extras before
	 * starting the activity.
	 */
	private Intent mIntent = new Intent();
	private GridView gridView;
	private GridViewLineAdapter gvAdapter;
	private List<UtilityItem> gvItems;
	private XListView listView;
	/**
	 * Built with no arguments while the activity is constructed, so its delayed tasks run on that
	 * thread's looper, the UI thread.
	 */
	private Handler mHandler = new Handler();
	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_cky_patent);
		mContext = this;
		// Must exist before initUI, which hands the list to it for the first cached load.
		iUtils = new IdenticalUtils(mContext,"正在获取数据..");
		initView();
		initUI();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("专利奖励");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		
		// The last argument of each item is the type that onItemClick switches on.
		gvItems = new ArrayList<UtilityItem>();
		gvItems.add(new UtilityItem("专利申请", R.drawable.cky_jsjl_index1,
				"http://service-portal.example/register/patent", 1));
		gvItems.add(new UtilityItem("信息查询", R.drawable.cky_jsjl_index2,
				"http://service-portal.example/mobilequery?type=2", 2));
		
		gridView = (GridView) findViewById(R.id.gv);
		
		gvAdapter = new GridViewLineAdapter(IndexCkyPatentActivity.this,
				gvItems, R.layout.index_wywq_gridview_item);
		gridView.setAdapter(gvAdapter);
		gridView.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 对GirdView中的内容进行点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Grid positions index gvItems directly. The URL sent is a literal for each type, not read
		// from the item, and a type other than 1 or 2 does nothing.
		UtilityItem item = gvItems.get(position);

		if (item.getType() == 1) {
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "专利申请");
			mIntent.putExtra("url", "http://service-portal.example/register/patent");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);

		} else if (item.getType() == 2) {
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "信息查询");
			mIntent.putExtra("url", "http://service-portal.example/mobilequery?type=2");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
		}

	}

	/**
	 * 界面初始化
	 */
	private void initUI(){
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		// First load for column "0504"; later refreshes and page loads pass the same list, code
		// and title to the same helper.
		iUtils.initListCache(listView, "0504", "专利奖励");
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms, then restarts at page 1 and reloads before calling listViewOnLoad on the
		// list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "0504", "专利奖励");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		// Advances the helper's page before querying so the request fetches the next page, e.g.
		// from 1 to 2.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "0504", "专利奖励");
	}
	

}
