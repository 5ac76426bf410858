/*
 * Shows a header and a paged, pull-to-refresh list whose loading, cache and page counter live in
 * IdenticalUtils under the code "0803". The back icon closes the screen and the right icon opens
 * the message screen. A refresh reloads page 1 after one second, and load-more fetches the next
 * page.
 */
package com.sh.labor.book;

import android.content.Context;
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
 * 卡卡福利
 *
 */
public class IndexFljHytdKkflActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView listView;
	private IndexGatherListAdapter adapter;// 列表Adapter
	private List<IndexListFunction> items;
	private ImageView headBack, headRight;
	private TextView headTitle;// 头部标题
	private Context mContext;
	public ProgressHUD mProgressHub = null;
	private Handler mHandler = new Handler();
	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_flj_hytd_kkfl);
		mContext = this;
		initView();
		// Created after initView, which does not use it, but before initUI, which hands it the
		// list; moving it below initUI would leave it null there.
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initUI();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("卡卡福利");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
	}

	private void initUI() {

		listView = (XListView) findViewById(R.id.kkli_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		iUtils.initListCache(listView, "0803", "卡卡福利");
	}

	@Override
	public void onRefresh() {
		// Runs one second later: sets the page back to 1, queries again, then calls listViewOnLoad
		// on the list.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iUtils.setPageIndex(1);

				iUtils.infoQuerylistPublic(listView, "0803", "卡卡福利");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Increments the helper's page before the query, e.g. from 1 to 2, so the request covers
		// the next page.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "0803", "卡卡福利");
	}

	// 头部导航栏按钮事件
	@Override
	public void onClick(View v) {
		// Both header icons share this handler; other ids do nothing.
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
