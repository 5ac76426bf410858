/*
 * Shows a tool grid and a pull-to-refresh list of plan entries. The list is first drawn from JSON
 * cached in shared preferences under "bzjhList", with its refresh time taken from "bzjhDate". When
 * that cache is empty or fails to parse, the list is fetched by POST from the querylist service
 * for column "080201", and a successful response rewrites both cache keys before redrawing. Grid
 * taps open one of two activities by item type, and list taps open NewsActivity with the entry's
 * detail URL.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互助保障
 */

public class IndexFljHzhjActivity extends BookBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView listView;
	/**
	 * Replaced on each successful refreshView; the list click listener reads this field, not the
	 * adapter.
	 */
	private List<IndexListFunction> items; // 列表数据内容
	private IndexGatherListAdapter adapter;// 列表Adapter
	private GridView gv;
	private List<UtilityItem> toolItems;
	private GridViewLineAdapter gvAdapter;
	private Intent mIntent = new Intent();
	private ImageView headBack;
	private TextView headTitle;// 头部标题
	/**
	 * Created lazily on the first network load and reused by later ones.
	 */
	public ProgressHUD mProgressHub = null;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_flj_hzhj);
		// getData must run first because initView hands toolItems to the grid adapter; initCache
		// runs last because it needs listView.
		getData();
		initView();
		initCache();
	}

	/**
	 * 界面初始化
	 */
	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("互助保障");
		
		listView = (XListView) findViewById(R.id.index_flj_hzhj_listview);
		listView.setPullLoadEnable(false);// 禁加载更多
		listView.setPullRefreshEnable(true);// 可以下拉刷新
		listView.setXListViewListener(this);// 设置刷新事件监听
		gv = (GridView) findViewById(R.id.index_flj_hzhj_gridview);
		gv.setOnItemClickListener(this);
		gvAdapter = new GridViewLineAdapter(IndexFljHzhjActivity.this,
				toolItems, R.layout.index_sgy_gridview_item);
		gv.setAdapter(gvAdapter);
	}

	private void getData() {
		toolItems = UtilityItem.getFljHzhjToolList();
	}

	/**
	 * 防止每次都需要加载 这里缓存到本地
	 */
	private void initCache() {

		String list = SharePreferenceUtils.getValue("bzjhList", "");
		// An empty stored value means nothing has been cached, so the list is fetched from the
		// network.
		if ("".equals(list)) {
			getNetWorkData();
		} else {
			try {
				// A cached string that is not valid JSON throws here and falls back to a network
				// load.
				refreshView(list);
				String xscDate = SharePreferenceUtils.getValue("bzjhDate", "");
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

		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(
					IndexFljHzhjActivity.this, "加载数据中....", false);
		}

		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only when member info is present, and did only when a registration id
		// exists; vid and column_id are always sent.
		if (App.app.getMemberInfo() != null){
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("column_id", "080201");
		WebUtils.sendPostMethodRequest(
				"http://union-api.example/apiv2/api/info/querylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The dialog and refresh indicator are stopped before parsing, so they
						// close even when the body is not the success code or not valid JSON.
						mProgressHub.dismiss();
						listView.stopRefresh();
						try {
							JSONObject obj = new JSONObject(response.result);
							// Only return_code "I0001" updates the cache and list; any other code
							// leaves the current list as is, with no message.
							if ("I0001".equals(obj.getString("return_code"))) {
								// 成功获取数据
								Object list = obj.opt("list");
								SharePreferenceUtils.writeDefData("bzjhList",
										list.toString());
								SharePreferenceUtils
										.writeDefData("bzjhDate", DateUtils
												.getCurrentDateTime());
								refreshView(list.toString());
								onLoad();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						listView.stopRefresh();
						Toast.makeText(IndexFljHzhjActivity.this,
								"网络错误，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 刷新列表
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void refreshView(String data) throws JSONException {
		if (!"".equals(data) && data != null) {
			items = IndexListFunction.getListFromJson(data);
			// An empty or missing result keeps the previous adapter and click listener.
			if (items != null && items.size() != 0) {
				adapter = new IndexGatherListAdapter(items,IndexFljHzhjActivity.this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracts one from the list position, so position 1 reads items.get(0).
						IndexListFunction item = items.get(position - 1);
						Intent intent = new Intent();
						intent.setClass(IndexFljHzhjActivity.this,
								NewsActivity.class);
						intent.putExtra("title", "保障计划");
						intent.putExtra("url", item.getDetailUrl());
						startActivity(intent);
					}
				});// 点击事件
			}
		}
	}

	/**
	 * Called only after a successful fetch; it labels the last refresh with a fixed just-now text
	 * instead of the stored time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// After 1000 ms it rebuilds toolItems and reloads the list from the network; the
		// request callbacks stop the indicator.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				getData();
				getNetWorkData();
			}
		}, 1000);

	}

	/**
	 * Left empty because load-more is disabled in initView.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;
		
		}

	}

	/**
	 * 对GirdView中的内容进行点击事件处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Types 1 and 2 each open their own screen, and any other type shows a coming-soon toast.
		// mIntent is reused, so each tap resets its target class.
		UtilityItem item = toolItems.get(position);

		if (item.getType() == 1) {
			mIntent.setClass(this, IndexXhbzBzjxActivity.class);
			startActivity(mIntent);

		} else if (item.getType() == 2) {
			mIntent.setClass(this, IndexHzbzYwydActivity.class);
			startActivity(mIntent);

		} else {
			showToast("即将开放，敬请期待！", Toast.LENGTH_SHORT);
		}

	}

}
