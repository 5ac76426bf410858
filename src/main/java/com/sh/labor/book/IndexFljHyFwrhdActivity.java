/*
 * Shows a header and a paged, pull-to-refresh list filled through IdenticalUtils under the code
 * "0804". Unlike the sibling screens, it sets up the list inside initView and registers no right
 * header icon, so the back button is the only click it handles.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

public class IndexFljHyFwrhdActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView headBack;
	private TextView headTitle;
	private XListView listView;
	private Context mContext;
	private Intent mIntent = new Intent();
	private Handler mHandler = new Handler();
	public ProgressHUD mProgressHub = null;
	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_flj_hy_fwrhd);
		mContext = this;
		// Must be created before initView, which already uses it for the list's first load.
		iUtils = new IdenticalUtils(mContext,"正在加载");
		initView();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("会员服务日");
		listView = (XListView) findViewById(R.id.index_flj_hyfwrhd_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		iUtils.initListCache(listView, "0804", "会员服务日");
	}

	@Override
	public void onRefresh() {
		// After 1000 ms, resets the page to 1, queries again and calls listViewOnLoad.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "0804", "会员服务日");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Moves the page counter forward before querying so the next page is fetched.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "0804", "会员服务日");
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered with this listener, so only its id is handled.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		}
	}

}
