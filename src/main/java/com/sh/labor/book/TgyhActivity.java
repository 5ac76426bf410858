/*
 * Shows the list of group-buy merchants in an XListView that supports pull-to-refresh and
 * load-more. All loading goes through IdenticalUtils under code "080601", and IdenticalUtils also
 * keeps the current page index. initListCache fills the list first. A refresh resets to page 1
 * after a one-second delay, and each load-more advances the page before querying.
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
 * @Description:团购优惠商家类型
 * 
 * 
 */
public class TgyhActivity extends BookBaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private IdenticalUtils iUtils;

	private Context mContext;
	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight;

	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> listItems;

	private Intent mIntent = new Intent();

	private XListView listView;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tgyhh);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initView();

		initUI();

	}

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("团购优惠商户");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		listView = (XListView) findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// The first fill uses the same code and title as the later paged queries.
		iUtils.initListCache(listView, "080601", "团购优惠商铺");

	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新页面的当前页码为1
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "080601", "团购优惠商铺");
				// Only the refresh path calls listViewOnLoad after its query; load-more does not.
				IdenticalUtils.listViewOnLoad(listView);

			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		int page_index = iUtils.getPageIndex();
		// The page is advanced and stored before the query runs; from page 1, the first load-more
		// asks for page 2.
		page_index++;
		iUtils.setPageIndex(page_index);
		iUtils.infoQuerylistPublic(listView, "080601", "团购优惠商铺");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			// The right header icon opens the messages screen.
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		}
	}

}
