/*
 * Job application screen: it requests the user's submitted applications and shows them in a
 * pull-to-refresh XListView; tapping one opens WygzZwxqGsxx with "tyle" set to "1". Each
 * successful response is stored in shared preferences with a timestamp, and initCache can render
 * that cached payload in place of a request. ZwsqUtils holds the items, adapter and list for
 * load-more. refreshView creates it when data arrives, and a delayed message also creates it one
 * second after onCreate. Until both it and the adapter exist, onLoadMore only stops the footer.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexWygzAdapter;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.utils.ZwsqUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WygzZwsqActivity extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private TextView headTitle;
	private ImageView headBack;
	private IndexWygzAdapter listAdapter;
	private XListView listView;
	private List<IndexZwgzListFunction> items;
	private Intent mIntent = new Intent();
	public ProgressHUD mProgressHub = null;

	private ZwsqUtils iUtils;
	private Handler mHandler = new Handler();
	private Context mContext;
	private RelativeLayout rl;

	/**
	 * Message 1 builds ZwsqUtils from whatever items and adapter exist at that moment, which are
	 * still null if no response has arrived; refreshView replaces it with one bound to real data.
	 */
	private Handler popupHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iUtils = new ZwsqUtils(mContext, items, listAdapter, listView);
				break;

			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_zwsq);
		mContext = this;
		initView();
		getData();
		popupHandler.sendEmptyMessageDelayed(1, 1000);
	}

	private void initView() {
	
		rl = (RelativeLayout) findViewById(R.id.yzzx_wsfw_ll);
		rl.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.model_worker_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		headBack = (ImageView) findViewById(R.id.head_img_back);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title);
		headTitle.setText("职位申请");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens WygzWdsqActivity through the shared mIntent field.
		case R.id.yzzx_wsfw_ll:
			mIntent.setClass(mContext,
					WygzWdsqActivity.class);
			startActivity(mIntent);
			break;

		
		case R.id.head_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据缓存判断是否从网络获取数据
	 */
	private void initCache() {
		// The cached list sits under "lsjllist"; an empty value means nothing is cached, so the
		// network is used.
		String tempCache = SharePreferenceUtils.getValue("lsjllist", "");
		if ("".equals(tempCache)) {
			getData();

		} else {
			try {
				refreshView(tempCache);
				String listDataTime = SharePreferenceUtils.getValue("lsjlDate",
						"");
				// Shows the time the cache was written as the list's last-refresh time.
				if (!TextUtils.isEmpty(listDataTime)) {
					listView.setRefreshTime(listDataTime);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取接口数据的方法
	 */
	private void getData() {
		// The dialog is created on the first call and reused by later refreshes.
		if (null == this.mProgressHub) {
			this.mProgressHub = CommonUtils.createProgressDialog(this.mContext,
					"加载数据中....", false);
		}
		this.mProgressHub.show();
		RequestParams params = new RequestParams();

		if (App.app.getMemberInfo() != null)
			params.addBodyParameter("uid", App.app.getUid());
		if (App.app.getRegId() != null)
			params.addBodyParameter("did", App.app.getRegId());
		params.addBodyParameter("vid", App.app.getVersionName());
		
		WebUtils.sendPostMethodRequest("http://jobs.example/apiv2/api/Job/QueryResumeDelivery",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj = new JSONObject(response.result);
							if ("I0001".equals(obj
									.getString("return_code"))) {
								// The "result" field is written to the cache together with the
								// current time, then rendered, so the cache always holds the last
								// successful payload.
								Object t = obj.opt("result");
								// 存入缓存
								SharePreferenceUtils.writeDefData(
										"lsjllist", t.toString());
								SharePreferenceUtils.writeDefData(
										"lsjlDate",
										DateUtils.getCurrentDateTime());
								refreshView(t.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						onLoad();
						Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	// 显示从网络获取到的数据
	private void refreshView(String jsonData) throws JSONException {
		if (!"".equals(jsonData) && jsonData != null) {
			items = IndexZwgzListFunction.getListFromJson(jsonData);
			// items is reassigned first; when it is null or empty, no new adapter is attached and
			// the old one stays in place.
			if (items != null && items.size() != 0) {
				listAdapter = new IndexWygzAdapter(mContext, items);
				listView.setAdapter(listAdapter);
				// A new ZwsqUtils is bound to the fresh list and adapter, so load-more extends the
				// current data.
				iUtils = new ZwsqUtils(mContext, items, listAdapter, listView);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表带有下拉刷新头部，位置需减一
						IndexZwgzListFunction f = items.get(position - 1);
						Intent intent = new Intent();
						intent.setClass(WygzZwsqActivity.this,
								WygzZwxqGsxx.class);
						Bundle mBundle = new Bundle();
						// "tyle" = "1" reaches both detail fragments as "model"; the search screen
						// sends no "tyle".
						mBundle.putString("tyle", "1");
						mBundle.putSerializable("Resource", f);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
				});

			}

		}
	}

	// 停止刷新
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// getData only starts the request. The adapter is reattached right away, and the request's
		// callbacks stop the header; refreshView swaps in the new data when the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				listView.setAdapter(listAdapter);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Before the first data arrives there is nothing to page, so only the footer animation is
		// stopped.
		if (iUtils == null || listAdapter == null) {
			listView.stopLoadMore();
			return;
		}
		iUtils.getLoadMoreData();
	}

}
