/*
 * Shows the invention-contest list for column "0505" with pull-to-refresh only. initCache shows
 * JSON cached under preference "xbsbmList" when it is present and parses, and otherwise falls back
 * to a POST request. A successful response with return_code "I0001" overwrites that cache and
 * rebuilds the list through refreshView. Tapping a row opens the item's detail URL in
 * NewsActivity.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创客园——发明选拔赛
 */
public class CkyXbsbmActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	
	private ImageView headBack;
	private TextView headTitle;
	private IndexGatherListAdapter adapter;
	private XListView listView;
	/**
	 * Replaced only when a parse yields at least one item; the row click listener reads from
	 * whichever list is current.
	 */
	private List<IndexListFunction> listItems;

	private Context mContext;

	private Intent mIntent = new Intent();
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgy_zxkt);
		mContext = this;
		initView();
		initCache();
	}

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("发明选拔赛");
		listView = (XListView) findViewById(R.id.index_cky_listview);
		// Load-more is turned off, which is why onLoadMore is empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	/**
	 * 初始化缓存
	 */
	private void initCache() {
		// An empty string means nothing is cached, so the data is fetched. A cached string that
		// fails to parse also falls back to the network.
		String list = SharePreferenceUtils.getValue("xbsbmList", "");
		if ("".equals(list)) {
			getNetWorkData();
		} else {
			try {
				refreshView(list);
			} catch (JSONException e) {
				e.printStackTrace();
				getNetWorkData();
			}
		}
	}
	
	private void getNetWorkData() {
		// The dialog is created once and reused by later refreshes.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this,"加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only when member info exists and did only when regId is non-null, while vid
		// (the version name) is always sent.
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid", App.app.getUid());
		}
		if(App.app.getRegId() != null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("column_id", "0505");
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/info/querylist", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The dialog is dismissed and the header closed before parsing, so neither stays
				// up if the body fails to parse.
				mProgressHub.dismiss();
				onLoad();
				try {
					JSONObject obj = new JSONObject(response.result);
					String return_code = obj.getString("return_code");
					// Any other return code leaves both the cache and the shown list unchanged.
					if("I0001".equals(return_code)){
						Object list = obj.opt("list");
						// The cache is written before the view is rebuilt, so the next launch
						// shows this list without a request.
						SharePreferenceUtils.writeDefData("xbsbmList", list.toString());
						refreshView(list.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list shown before is kept; only the dialog and refresh header are
				// cleared.
				mProgressHub.dismiss();
				onLoad();
			}
		});
	}
	
	
	/**
	 * refreshView
	 *
	 * @throws JSONException 
	 */
	private void refreshView(String jsonData) throws JSONException {
		// Empty input or an empty parsed list returns early, so the previously shown list stays on
		// screen.
		if("".equals(jsonData) || jsonData == null){
			return;
		}
		List<IndexListFunction> items = IndexListFunction.getListFromJson(jsonData);
		if(items == null || items.size() ==0){
			return;
		}
		listItems = items;
		// A fresh adapter and click listener are installed on every successful parse, bound to the
		// new listItems.
		adapter = new IndexGatherListAdapter(listItems, mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带下拉刷新头部，位置需减一
				IndexListFunction function = listItems.get(position-1);
				Intent intent = new Intent();
				intent.setClass(mContext, NewsActivity.class);
				intent.putExtra("title", "发明选拔赛");
				intent.putExtra("url", function.getDetailUrl());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 停止刷新  停止updateDate提示
	 */
	private void onLoad() {
		// Closes both the refresh and load-more indicators and labels the last refresh as just
		// now.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	/**
	 * listView的下拉刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData();
				// The request finishes later in its callback, where refreshView installs a new
				// adapter and onLoad closes the header. This line reattaches the current adapter.
				listView.setAdapter(adapter);
			}
		}, 1000L);
	}
	/**
	 * listView的上拉加载
	 */
	@Override
	public void onLoadMore() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled; other clicks are ignored.
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		}
	}

}
