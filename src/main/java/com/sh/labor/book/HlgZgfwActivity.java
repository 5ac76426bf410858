/*
 * Lists column 1604 with pull-to-refresh, showing the copy saved under zgfwList when one exists
 * and fetching from the server otherwise. initCache tries the saved JSON first and calls
 * getNetWorkData when it is missing or unparsable. The querylist reply, when its return code is
 * I0001, is saved with the current time and fed to refreshView, which is also the path for cached
 * text. refreshView installs a fresh adapter and a click handler that opens NewsActivity with the
 * row's detail URL. Pull-down refresh refetches after a delay; there is no paging.
 */
package com.sh.labor.book;

import android.content.Context;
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
 * 文体服务资讯列表
 * 
 */
public class HlgZgfwActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	// 标题
	private ImageView headBack;
	private TextView headTitle;

	private XListView listView;
	private Context mContext;

	private Intent mIntent = new Intent();
	/**
	 * Uses the creating thread's looper; onRefresh posts the delayed fetch through it.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Swapped only by a non-empty parse; the click handler reads this field when a row is tapped.
	 */
	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sgy_zxkt);
		// Needed before initCache, because refreshView builds the adapter and intents from it.
		mContext = this;
		initView();
		// Follows initView since it writes to listView in both branches.
		initCache();

	}

	/** 根据ID初始化控件 */
	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("文体服务");

		listView = (XListView) findViewById(R.id.index_cky_listview);
		// Pull-up is disabled, in line with the empty onLoadMore and a request that carries no
		// page number.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	// 首先获取本地是否有内存存储是否读取、、如果缓存有保存、、直接读取、、否则获取数据
	private void initCache() {
		String saveData = SharePreferenceUtils.getValue("zgfwList", "");
		// A missing key yields the empty default, so the first launch fetches from the network.
		if ("".equals(saveData)) {
			getNetWorkData();
		} else {
			try {
				refreshView(saveData);
				String dateNum = SharePreferenceUtils.getValue("zgfwDate", "");
				// The date is saved alongside the list in onSuccess, so the header shows when the
				// cached rows arrived.
				if (!TextUtils.isEmpty(dateNum)) {
					listView.setRefreshTime(dateNum);
				}
			} catch (JSONException e) {
				// An unparsable stored string triggers a fresh network load.
				e.printStackTrace();
				getNetWorkData();
			}
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getNetWorkData() {
		// The inherited dialog field is built on first use and shown again on each refresh.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",
					false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid goes out only with member info, did only with a registration id; vid is always
		// included.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("column_id", "1604");// 栏目ID
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/info/querylist", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// These run ahead of parsing, so the dialog and refresh header end
						// whatever the reply contains.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject jo = new JSONObject(response.result);
							// Any code other than I0001 leaves both the cache and the list
							// unchanged.
							if ("I0001".equals(jo.getString("return_code"))) {
								// The list value's text form is both saved and parsed, so fresh
								// and cached data share one parser.
								Object arr = jo.opt("list");
								SharePreferenceUtils.writeDefData("zgfwList",
										arr.toString());
								SharePreferenceUtils.writeDefData("zgfwDate",
										DateUtils.getCurrentDateTime());
								refreshView(arr.toString());
							}
						} catch (JSONException e) {
							// Parse errors are logged only; the rows already shown stay.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure leaves the cache as it was, so the previous list is still there
						// on the next start.
						mProgressHub.dismiss();
						onLoad();
					}
				});
	}

	/**
	 * 加载数据把数据填入界面
	 */
	private void refreshView(final String jsonData) throws JSONException {

		// Returns early on empty or null text, keeping the current rows.
		if ("".equals(jsonData) || jsonData == null) {
			return;
		}
		List<IndexListFunction> parsed = IndexListFunction.getListFromJson(jsonData);
		// Only a non-empty result replaces the adapter; an empty reply leaves the existing rows
		// visible.
		if (parsed != null && parsed.size() != 0) {
			listItems = parsed;
			adapter = new IndexGatherListAdapter(listItems, mContext);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// 列表带有下拉刷新头部，位置需减一
					IndexListFunction info = listItems.get(position - 1);

					Intent intent = new Intent();
					intent.setClass(mContext, NewsActivity.class);
					intent.putExtra("title", "文体服务");
					intent.putExtra("url", info.getDetailUrl());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Stops both the refresh and load-more states and labels the header 刚刚 (just now), overwriting
	 * the saved date shown at start.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The request starts after a 1000 ms delay. It returns at once, so the adapter reset runs
		// before the response. onSuccess later swaps in the new list, and its callbacks call onLoad.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData();
				listView.setAdapter(adapter);
			}
		}, 1000);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
	}

	/** 控件点击事件监听 **/
	@Override
	public void onClick(View v) {
		// Only the back image has an action; finish closes this screen.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			this.finish();
			break;

		default:
			break;
		}
	}
}
