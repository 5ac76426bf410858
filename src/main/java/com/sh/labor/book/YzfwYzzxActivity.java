/*
 * Shows a list of assistance-centre entries for one fixed column and opens each entry's detail
 * page. On start it binds the list saved in shared preferences, and it only calls the server when
 * that cache is empty or fails to parse. A successful response is written back to the cache with a
 * timestamp and then bound through the same refreshView path as cached data. Pull-to-refresh
 * requests the list again after a one-second delay. Tapping a row opens NewsActivity with that
 * row's detail URL.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**       
 * 类描述：援助中心
 */
public class YzfwYzzxActivity extends BookBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	private ImageView headBack;
	private TextView headTitle;
	private IndexGatherListAdapter adapter;
	private XListView listView;
	private List<IndexListFunction> listItems;
	private Intent mIntent = new Intent();
	/**
	 * Used only to delay the pull-to-refresh request by one second.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_zph);
		initView();
		initCache();
	}
	
	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("援助中心");
		
		listView = (XListView) findViewById(R.id.index_cky_listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	/**
	 * A cached list is shown without a network call. The saved refresh time is restored only when
	 * one was stored. If the cached JSON fails to parse, the screen falls back to the server.
	 */
	private void initCache() {
		String list = SharePreferenceUtils.getValue("yzzxList", "");
		if ("".equals(list)) {
			getNetWorkData();
		}else {
			try {
				refreshView(list);
				String xscDate =  SharePreferenceUtils.getValue("yzzxDate", "");
				if (!TextUtils.isEmpty(xscDate)) {
					listView.setRefreshTime(xscDate);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				getNetWorkData();
			}
		}
	}
	
	private void getNetWorkData() {
		// The progress dialog is created on first use and then reused on later requests, such as
		// refreshes.
		if(mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(YzfwYzzxActivity.this, "加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// The uid and did parameters are sent only when the member info and the registration id
		// are present. The version and column id are always sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("column_id", "1403");
		
		WebUtils.sendPostMethodRequest("http://service.example/apiv2/api/info/querylist", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				// Both callbacks dismiss the dialog and call onLoad, so the pull indicator stops
				// whether the request succeeds or fails.
				mProgressHub.dismiss();
				onLoad();
				JSONObject detailObj;
				try {
					detailObj = new JSONObject(res.result);
					// Any other return code leaves the cache, the refresh time and the shown list
					// unchanged.
					if ("I0001".equals(detailObj.getString("return_code"))) {
						Object object = detailObj.opt("list");
						// The raw "list" value is stored as text so that initCache can later parse
						// it exactly as it parses a fresh response.
						SharePreferenceUtils.writeDefData("yzzxList", object.toString());
						SharePreferenceUtils.writeDefData("yzzxDate", DateUtils.getCurrentDateTime());
						refreshView(object.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				onLoad();
			}
		});
	}
	
	/**
	 * Empty input, or JSON that yields no items, returns early and keeps whatever adapter is
	 * already bound.
	 */
	private void refreshView(String jsonData) throws JSONException {
		if ("".equals(jsonData) || jsonData == null) {
			return;
		}
		List<IndexListFunction> items = IndexListFunction.getListFromJson(jsonData);
		if (items == null || items.size() == 0) {
			return;
		}
		listItems = items;
		adapter = new IndexGatherListAdapter(listItems,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is offset by one from the item index, so tapping position 1
				// opens listItems.get(0).
				IndexListFunction ilf = listItems.get(position-1);
				Intent intent = new Intent();
				intent.setClass(YzfwYzzxActivity.this,NewsActivity.class);
				intent.putExtra("title","援助中心");
				intent.putExtra("url",ilf.getDetailUrl());
				startActivity(intent);
			}
		});
	}
	
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// After every load the refresh label is set to the literal "just now" text instead of the
		// stored timestamp.
		listView.setRefreshTime("刚刚");
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The request is asynchronous, so onLoad stops the refresh indicator in its callbacks,
		// when data arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				getNetWorkData();
				listView.setAdapter(adapter);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		
	}

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;

		default:
			break;
		}
	}
}
