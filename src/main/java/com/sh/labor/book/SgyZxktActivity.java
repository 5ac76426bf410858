/*
 * Shows a news list for column code "0302" with pull-to-refresh and load-more, delegating loading
 * to IdenticalUtils. The list is first filled from the cache. Refresh resets to page 1 after a
 * one-second delay, and load-more asks for the next page. The header offers back and a jump to the
 * message screen.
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

public class SgyZxktActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView headBack, headRight;
	private TextView headTitle;
	private IndexGatherListAdapter adapter;
	private Context mContext;
	private Intent mIntent = new Intent();
	private XListView listView;
	private List<IndexListFunction> listItems;
	private IdenticalUtils iUtils;
	/**
	 * Only used to delay the refresh work by one second.
	 */
	private Handler mHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgy_zxkt);
		mContext = SgyZxktActivity.this;
		// Holds the page index that onRefresh resets and onLoadMore raises.
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		initView();
		initUI();
	}

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("在线课堂");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);

	}

	private void initUI() {
		listView = (XListView) findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The first fill comes from the cache; the server is only queried on refresh or load-more.
		iUtils.initListCache(listView, "0302", "在线课堂");

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reset comes before the query so the refresh reloads the first page.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView,
						"0302", "在线课堂");
				// Called after the query is issued to end the pull-to-refresh state of the list.
				IdenticalUtils.listViewOnLoad(listView);

			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// The index is raised before querying so the next page is fetched.
		iUtils.setPageIndex((iUtils.getPageIndex() + 1));
		iUtils.infoQuerylistPublic(listView, "0302",
				"在线课堂");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;

		case R.id.head_img_right_no_horizontal_scrollview:
			// Opens the message screen through the shared helper.
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		default:
			break;
		}

	}

}
