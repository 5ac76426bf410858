/*
 * Shows the featured-case list for column 0902 and leaves caching, requests and paging to
 * IdenticalUtils. onCreate fills in the header, then initUI enables both pull directions and has
 * the helper load the list from its cache. Later pulls only change the helper's page index and
 * repeat the query with the same column and label.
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
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 描述：-----精选案例
 */
public class MaintainLegalJxalActivity extends BookBaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	private Context mContext;
	private Handler mHandler = new Handler();
	private List<IndexListFunction> listItems;
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private ImageView headRight;
	private ImageView headBack;
	private TextView headTitle;
	private IdenticalUtils iUtils;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_legal_jxal);
		mContext = this;
		// The helper must exist before initUI runs, since initUI asks it to load the cache.
		iUtils = new IdenticalUtils(mContext,"正在加载数据");
		initView();
		initUI();
	}

	private void initView() {
		// 返回
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		// 标题
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("精选案例");
		// 导航
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
	}
	
	/**
	 * 功能描述：初始化控件
	 */
	private void initUI() {
		listView = (XListView) findViewById(R.id.index_sgy_jxal_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		//所有模块公用的缓存方法
		iUtils.initListCache(listView,"0902", "精选案例");
	}
	
	/**=============列表刷新加载更多直接调用核心工具类方法=============**/
	/**
	 * 功能描述：开始刷新
	 */
	@Override
	public void onRefresh() {
		// One second after the pull, the index is set back to 1, the first page is fetched again,
		// and the refresh header is closed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView,"0902", "精选案例");
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}
	
	/**
	 * 功能描述：上拉实现加载更多
	 */
	@Override
	public void onLoadMore() {
		// Paging state is kept in the helper: each load-more adds one to its index before
		// querying, so index 3 becomes a request for page 4.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView,"0902", "精选案例");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		// 导航信息
		case R.id.head_img_right_no_horizontal_scrollview:
			// The right icon leads to the messages screen.
			IdenticalUtils.skipToMessageInterface(mContext);
			break;
		}
	}
}
