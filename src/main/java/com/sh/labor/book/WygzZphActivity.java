/*
 * Displays the job fair list, using category code 140101, in a pull-to-refresh XListView whose
 * loading and paging are handled by an IdenticalUtils instance. initUI must run after that
 * instance is created because it immediately loads the cached list through it. Pull-down resets to
 * page 1 after a one-second delay. Pull-up advances the page index and queries again. The header
 * back button finishes the screen, and the right icon opens the message screen.
 */
package com.sh.labor.book;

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

public class WygzZphActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private TextView headTitle;
	private ImageView headBack, headRight;
	private Intent mIntent = new Intent();
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private IdenticalUtils iUtils;
	private List<IndexListFunction> listItems;
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_zph);
		initView();
		// Created before initUI because initUI calls iUtils.initListCache right away.
		iUtils = new IdenticalUtils(WygzZphActivity.this, "正在加载数据");
		initUI();
	}

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("招聘会");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
	}

	private void initUI() {
		listView = (XListView) findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		iUtils.initListCache(listView, "140101", "招聘会");
	}
	
	@Override
	public void onRefresh() {
		// The refresh runs one second later through mHandler; it resets the page index to 1 before
		// querying, then calls listViewOnLoad on the list.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "140101", "招聘会");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		// The page index is advanced before the query, so from page 1 the next request asks for
		// page 2.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView, "140101", "招聘会");
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(this);
			break;
		default:
			break;
		}
	}

}
