/*
 * Shows the membership notes as a pull-to-refresh list for channel "1301", under a header with a
 * title, a back button and a message button. onCreate creates the handler and the IdenticalUtils
 * helper before init and initUI, because initUI passes that helper the list view to load it from
 * cache. Refresh resets the helper's page index to 1 after a 1000 ms delay, and load-more advances
 * it by one.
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

public class WyyhRhxzActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	// 头部相关
	private TextView headTitle;
	private ImageView headBack,headRight;
	// 上下文
	private Context mContext;
	// 列表服务工具类
	private IdenticalUtils iUtils;
	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;
	private Handler mHandler;
	private XListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wyyh_rhxz);
		mContext = this;
		mHandler = new Handler();
		// Must be created before initUI, which calls initListCache on it.
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		init();
		initUI();
	}
	/**
	 * 初始化头部
	 */
	public void init() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle.setText("入会须知");
		headRight= (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		listView = (XListView) findViewById(R.id.rhxz_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Uses the same channel "1301" as onRefresh and onLoadMore, so all three page through one
		// data set.
		iUtils.initListCache(listView, "1301", "入会须知");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Page 1 is set before the query so a refresh always reloads from the start,
				// whatever load-more had reached.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView, "1301","入会须知");
				IdenticalUtils.listViewOnLoad(listView);
			}
		},1000);
	}
	
	@Override
	public void onLoadMore() {
		// The increment happens before the query, so the request asks for the page after the last
		// one loaded.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);		
		iUtils.infoQuerylistPublic(listView, "1301","入会须知");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		// The right header icon opens the message screen through the shared static helper.
		case R.id.head_img_right_no_horizontal_scrollview:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;

		default:
			break;
		}
	}

}
