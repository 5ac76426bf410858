/*
 * Shows a pull-to-refresh list of items for one column, loaded either from a JSON string cached in
 * shared preferences or, when no cache exists or it fails to parse, from a POST to the query-list
 * API. A successful response is written back to the same "jxalList" key and rendered through
 * refreshView, which builds the adapter and makes each row open NewsActivity with that item's
 * detail URL. Pulling down repeats the network fetch, while loading more is turned off.
 */
package com.sh.labor.book;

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
 * 在线课堂
 * 
 */
public class MaintainLegalJxalNoSearchActivity extends BookBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ImageView headBack;

	private TextView headTitle;

	private Intent mIntent = new Intent();

	private IndexGatherListAdapter adapter;

	private XListView listView;

	/**
	 * Runs on the main thread, so the delayed refresh in onRefresh can touch the views directly.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Replaced on every successful refreshView; the item click listener reads this field, so a
	 * position always indexes the most recently loaded list.
	 */
	private List<IndexListFunction> listItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_legal_flzs);
		initView();
		// Must follow initView, because both loading paths end in refreshView, which needs
		// listView to be set.
		initCache();
	}

	private void initView() {

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);

		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("在线课堂");
		listView = (XListView) findViewById(R.id.index_cky_listview);
		// Load-more is disabled here, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	

	private void initCache() {
		String list = SharePreferenceUtils.getValue("jxalList", "");
		// The empty-string default means nothing has been cached yet.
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
		// The dialog is created on the first fetch and reused by later refreshes.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only when member info exists, and did only when a registration id is known;
		// vid and column_id are always sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());

		params.addBodyParameter("column_id", "0902");
		String url = "http://api.example/apiv2/api/info/querylist";
		WebUtils.sendPostMethodRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Dismissing the dialog and stopping the indicator come before parsing, so both
				// happen even when the body is not valid JSON.
				mProgressHub.dismiss();
				onLoad();
				JSONObject jb;
				try {
					jb = new JSONObject(responseInfo.result);
					String result_code = jb.getString("return_code");
					// Only this return code caches and displays the list; any other code leaves
					// the current rows unchanged.
					if ("I0001".equals(result_code)) {
						Object jar = jb.opt("list");
						SharePreferenceUtils.writeDefData("jxalList", jar.toString());
						refreshView(jar.toString());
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
	

	private void refreshView(String jarr) throws JSONException {
		// When the parsed list is null or empty, the previous adapter and click listener stay in
		// place.
		if (!"".equals(jarr) && jarr != null) {
			listItems = IndexListFunction.getListFromJson(jarr);
			if (listItems != null && listItems.size() != 0) {
				// 适配器
				adapter = new IndexGatherListAdapter(listItems, this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						IndexListFunction mf = listItems.get(position);
						Intent intent = new Intent();
						intent.setClass(MaintainLegalJxalNoSearchActivity.this, NewsActivity.class);
						intent.putExtra("title", "在线课堂");
						intent.putExtra("url", mf.getDetailUrl());
						MaintainLegalJxalNoSearchActivity.this.startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Stops both the header and footer indicators and stamps the refresh-time label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The fetch runs after a 1000 ms delay. It is asynchronous, so its callbacks call onLoad to
		// stop the refresh indicator, and new rows appear only when onSuccess calls refreshView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData();
				listView.setAdapter(adapter);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}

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
