/*
 * Shows the policy-consultation list for column "140401" and lets the user page through it.
 * IdenticalUtils does the loading, caching and page tracking, and this screen only sets the page
 * number before each query. Tapping the consultation bar opens the user's own questions when
 * logged in, and otherwise shows a toast and opens the login screen. The header's right icon opens
 * the message screen.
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
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.IdenticalUtils;

import java.util.List;

/**
 * 
 * 类描述：政策咨询
 */
public class YzzxWyzxActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	private ImageView headBack;
	private ImageView headRight;
	private TextView headTitle;
	private IndexGatherListAdapter adapter;
	private XListView listView;
	private Context mContext;
	public  ProgressHUD mProgressHub = null;
	private List<IndexListFunction> items;
	private Handler mHandler = new Handler();
	private IdenticalUtils iUtils;
	private RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzzx_wyzx);
		mContext = this;
		// The helper must exist before initUI, because initUI hands it the list view to fill from
		// cache.
		iUtils = new IdenticalUtils(mContext,"正在加载数据");
		initView();
		initUI();
	}

	private void initView() {
		rl = (RelativeLayout) findViewById(R.id.yzzx_wsfw_ll);
		headBack = (ImageView) findViewById(R.id.head_img_back);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title);
		headTitle.setText("政策咨询");
		headRight = (ImageView) findViewById(R.id.head_img_right);
		headRight.setOnClickListener(this);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null member info means no one is logged in, so the user is sent to login
				// instead.
				if(App.app.getMemberInfo()!=null){
					startActivity(new Intent(mContext,YzfwMySeekActivity.class));
				} else {
					Toast.makeText(mContext,"请登录！",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext,LoginActivity_.class);
					startActivity(intent);
				}
			}
		});
		
	}

	private void initUI() {
		listView = (XListView) findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Uses the same column id and title as the refresh and load-more queries, so the cached
		// list and later pages come from one source.
		iUtils.initListCache(listView,"140401","政策咨询");
	}
	

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Resetting to page 1 makes a refresh query from the first page.
				iUtils.setPageIndex(1);
				iUtils.infoQuerylistPublic(listView,"140401","政策咨询");
				// The pull indicator is stopped right after the query is issued, not when its
				// result arrives.
				IdenticalUtils.listViewOnLoad(listView);
			}
		}, 1000);
	}

   /**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Each pull-up advances the page by one, for example from page 2 to page 3, before
		// querying.
		iUtils.setPageIndex(iUtils.getPageIndex()+1);
		iUtils.infoQuerylistPublic(listView,"140401","政策咨询");
	}

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back:
			finish();
			break;
			
		case R.id.head_img_right:
			IdenticalUtils.skipToMessageInterface(mContext);
			break;

		default:
			break;
		}
	}
}
