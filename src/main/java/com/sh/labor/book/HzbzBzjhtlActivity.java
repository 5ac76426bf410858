/*
 * Shows one paged, pull-to-refresh list for code 1501 under a fixed header, with no grid or
 * banner. onCreate builds the IdenticalUtils helper first, then initView wires the header and
 * initUI loads the cached list. Refresh and load-more drive paging through the same helper.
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

public class HzbzBzjhtlActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight;
	private IdenticalUtils iUtils;
	private Context mContext;
	private XListView listView; 
	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;
	private Intent mIntent = new Intent();
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the activity_sgy_zxkt layout, so initUI expects the list id index_cky_listview in
		// it.
		setContentView(R.layout.activity_sgy_zxkt);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initView();
		// Must run after iUtils is created, since it passes the list to iUtils.initListCache.
		initUI();
	}
	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("保障计划条款");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		
	}
	private void initUI() {
		listView = (XListView) findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		iUtils.initListCache(listView, "1501", "保障计划条例");
	}
	@Override
	public void onRefresh() {
		// After 1000 ms, resets to page 1, re-queries and calls listViewOnLoad; there is no banner
		// to reload here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "1501","保障计划条例");
			    IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
		
	}
	@Override
	public void onLoadMore() {
		// Advancing the index first makes the query fetch the next page, for example going from 1
		// to 2.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "1501", "保障计划条例");
	}
	@Override
	public void onClick(View v) {
		// Only the back icon and the right-hand message icon are handled; no question icon is
		// wired on this screen.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		default:
			break;
		}
	}

}
