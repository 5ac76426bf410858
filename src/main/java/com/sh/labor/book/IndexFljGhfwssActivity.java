/*
 * Shows a header and a paged, pull-to-refresh list whose data, cache and page counter are managed
 * by IdenticalUtils under the code "0801". The back icon closes the screen, and the right icon
 * goes to the message screen through IdenticalUtils. A refresh restarts at page 1 after a
 * one-second delay, and load-more requests the next page.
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
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 工会服务设施列表
 */
public class IndexFljGhfwssActivity extends BookBaseActivity implements
		View.OnClickListener,XListView.IXListViewListener {
	private IndexGatherListAdapter adapter;// 列表Adapter
	private List<IndexListFunction> listItems;
	private ImageView headBack, headRight;
	private Context mContext;
	private TextView headTitle;
	private XListView listView;
	private Intent mIntent = new Intent();
	private Handler mHandler = new Handler();
	private IdenticalUtils iUtils;
	public ProgressHUD mProgressHub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_flj_ghfwss);

		mContext = this;
		// Created before initUI, which passes the list to it for the first cached load.
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initView();
		initUI();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("工会服务设施");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		
	}
	
	private void initUI(){
		listView = (XListView) findViewById(R.id.index_flj_ghfwss_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		iUtils.initListCache(listView, "0801", "工会服务设施");
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms before resetting to page 1 and querying; listViewOnLoad is then called on
		// the list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iUtils.setPageIndex(1);

				iUtils.infoQuerylistPublic(listView, "0801", "工会服务设施");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The page index is incremented before the query so it asks for the following page, e.g. 3
		// after 2.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "0801", "工会服务设施");
	}
	
	@Override
	public void onClick(View v) {

		// Clicks whose id matches neither header icon fall through with no action.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		}
	}

}
