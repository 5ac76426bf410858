/*
 * Shows column 1602 as a paged list, handing loading and paging to an IdenticalUtils instance that
 * holds the page index. initUI makes the first load through initListCache with the list view,
 * column id and title. Pull-down resets the page to 1 and queries after 1000 ms; pull-up advances
 * the page and queries at once. The right header image is hidden, so only the back image reacts to
 * clicks.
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

/**
 * 职工体育资讯列表
 * 
 */
public class HlgZgtyActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	// 标题
	private ImageView headBack;
	/**
	 * Hidden in initView, so it never takes clicks on this screen.
	 */
	private ImageView headRight;
	private TextView headTitle;

	private XListView listView;
	private Context mContext;

	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;

	private Intent mIntent = new Intent();
	private Handler mHandler = new Handler();

	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgy_zxkt);
		mContext = this;
		// Created before initUI, which uses it; its page index is state shared by onRefresh and
		// onLoadMore.
		iUtils = new IdenticalUtils(mContext, "正在加载");
		initView();
		initUI();
	}

	/** 根据ID初始化控件 */
	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("职工体育");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		// 隐藏
		headRight.setVisibility(View.GONE);

	}

	/** 初始化界面数据 */
	private void initUI() {
		listView = (XListView) findViewById(R.id.index_cky_listview);
		// Pull-up stays enabled because onLoadMore requests the next page.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		iUtils.initListCache(listView, "1602", "职工体育");
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Resetting to page 1 before the query makes a refresh start over from the first
				// page.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView,
						"1602", "职工体育");
				IdenticalUtils.listViewOnLoad(listView);// 停止刷新
			}
		}, 1000);
	}

	/** 加载更多 */

	@Override
	public void onLoadMore() {
		// The index is raised before the query, so moving from page 1 requests page 2.
		iUtils.setPageIndex(iUtils.getPageIndex() + 1);
		iUtils.infoQuerylistPublic(listView, "1602",
				"职工体育");
	}

	/** 控件点击事件监听 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;

		default:
			break;
		}
	}
}
