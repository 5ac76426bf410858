/*
 * Shows a paged question-and-answer list whose loading, caching and page counter live in
 * IdenticalUtils under the fixed code "1502". initUI fills the list from the cache first;
 * pull-down resets the page to 1 after a one-second delay and pull-up advances it, each
 * re-querying through the same helper. A row above the list opens HzbzMyQuestionActivity for
 * logged-in users and the login screen otherwise.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

public class HzbzYwydActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private Context mContext;
	private TextView headTitle;// 头部标题
	private ImageView headBack;
	private ImageView headRight;
	private RelativeLayout rl ;

	private Intent mIntent = new Intent();
	
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> listItems;
	/**
	 * Owns the page index that onRefresh and onLoadMore both change; it is created in onCreate
	 * before initUI, which needs it.
	 */
	private IdenticalUtils iUtils;  //接口方法
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hzbz_ywyd);

		mContext = this;
		
		iUtils = new IdenticalUtils(mContext, "正在加载数据");
		
		initView();
		initUI();
	}

	private void initView() {
		/** 获取头部控件 **/
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("一问一答");
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		
		/**我的提问**/
		rl = (RelativeLayout)findViewById(R.id.yzzx_wsfw_ll);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is judged by member info alone: with it the user's questions open, without
				// it a toast is shown and the login screen starts.
				if (App.app.getMemberInfo() != null) {
					startActivity(new Intent(mContext, HzbzMyQuestionActivity.class));
					return;
				} else {
					Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, LoginActivity_.class);
					startActivity(intent);
				}
			}
		});
	}

	private void initUI() {
		listView =(XListView) findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		// Shows the cached list first; later queries go through infoQuerylistPublic with the same
		// code and title.
		iUtils.initListCache(listView, "1502", "一问一答");
	}

	// 声明Handler来实现延时效果  
	private Handler mHandler = new Handler(); 

	// 下拉刷新  
	@Override  
	public void onRefresh() {  
	    // 这里的mHandler是Handler 对象，为了实现延时功能  
	    mHandler.postDelayed(new Runnable() {  
	        @Override  
	        public void run() {  
	        	// Resetting to 1 before the query makes a refresh reload the first page however
	        	// far paging had gone.
	        	iUtils.setPageIndex(1);
	        		iUtils.infoQuerylistPublic(listView ,"1502", "一问一答");
	            // 动画也要关闭  
	        	IdenticalUtils.listViewOnLoad(listView);
	        }  
	    }, 1000);    
	}  

	// 上拉加载  
	@Override  
	public void onLoadMore() {
				// Example: after the first page, the index goes from 1 to 2 before the query, so
				// the second page is requested.
				iUtils.setPageIndex(iUtils.getPageIndex() + 1);
				iUtils.infoQuerylistPublic(listView ,"1502", "一问一答");
	}

	@Override
	public void onClick(View v) {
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
