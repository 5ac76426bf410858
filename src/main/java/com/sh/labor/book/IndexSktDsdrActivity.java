/*
 * Shows a pull-to-refresh list of articles for one column and opens a tapped article in
 * NewsActivity. On start, initCache renders the list saved in SharedPreferences under "zgswList".
 * It calls getData only when that value is empty or fails to parse. getData posts to the querylist
 * endpoint. Its callback stores the returned "list" JSON in the cache and passes it to
 * refreshView, which replaces the adapter and click listener. A pull gesture calls onRefresh,
 * which runs the same fetch after a one-second delay.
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
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职工书屋列表界面
 */
public class IndexSktDsdrActivity extends BookBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private ImageView headBack;
	private TextView headTitle;
	private XListView listView;
	private Context mContext;
	/**
	 * Rows behind the current adapter, also read by the click listener; replaced only when a parse
	 * yields at least one row.
	 */
	private List<IndexListFunction> items;
	private IndexGatherListAdapter adapter;
	/**
	 * Posts the delayed refresh; onDestroy clears it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Created lazily on the first fetch and reused by every later fetch.
	 */
	public ProgressHUD mProgressHub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_skt_dsdr);
		mContext = this;

		// initUI must run first because initCache may call refreshView, which needs listView.
		initUI();
		initCache();
	}

	private void initUI() {
		listView = (XListView) findViewById(R.id.index_skt_dsdr_listview);
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle.setText("职工书屋");

		// onLoadMore is left empty because pulling up to load more is turned off here.
		listView.setPullLoadEnable(false);// 不可上拉加载
		listView.setPullRefreshEnable(true);// 可以下拉刷新
		listView.setXListViewListener(this);
	}

	/**
	 * 获取本地缓存
	 */
	private void initCache() {
		// The callback in getData writes this key, so an empty value means no successful fetch has
		// been stored yet.
		String list = SharePreferenceUtils.getValue("zgswList", "");
		if (("").equals(list)) {
			getData();
		} else {
			try {
				refreshView(list);
			} catch (JSONException e) {
				e.printStackTrace();
				// A cached value that cannot be parsed falls back to a network fetch instead of
				// leaving the list blank.
				getData();
			}
		}
	}

	/**
	 * 根据网络请求获取数据
	 */
	private void getData() {
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();

		RequestParams rp = new RequestParams();
		// uid is sent only when member info exists and did only when a registration id exists; vid
		// is always sent.
		if (App.app.getMemberInfo() != null)
			rp.addBodyParameter("uid", App.app.getUid());
		if (App.app.getRegId() != null)
			rp.addBodyParameter("did", App.app.getRegId());
		rp.addBodyParameter("vid", App.app.getVersionName());
		// The column id picks which list the shared querylist endpoint returns for this screen.
		rp.addBodyParameter("column_id", "0203");
		WebUtils.sendPostMethodRequest("http://server.example/apiv2/api/info/querylist", rp,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog and refresh header are closed before parsing, so they close
						// even when parsing throws or the code is not "I0001".
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String return_code = obj.getString("return_code");
							// Only "I0001" counts as success; any other code leaves the list and
							// cache unchanged and shows no message.
							if ("I0001".equals(return_code)) {
								Object listObj = obj.opt("list");
								// The cache is written before rendering, so it is stored even when
								// it parses to zero rows and refreshView keeps the old list.
								SharePreferenceUtils.writeDefData("zgswList", listObj.toString());
								refreshView(listObj.toString());
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						onLoad();
						Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 根据获取的数据更新界面
	 * 
	 * @param jsonData
	 * @throws JSONException
	 */
	private void refreshView(String jsonData) throws JSONException {
		// Nothing is rendered for an empty or null string, and no exception is raised for it.
		if (("").equals(jsonData) || jsonData == null) {
			return;
		}
		items = IndexListFunction.getListFromJson(jsonData);
		// An empty result returns early, so the previous adapter and items stay on screen.
		if (items == null || items.size() == 0)
			return;
		adapter = new IndexGatherListAdapter(items, mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paren, View view, int position, long id) {
				// The click position is one higher than the row index, so position 1 opens
				// items.get(0).
				IndexListFunction function = items.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(mContext, NewsActivity.class);
				intent.putExtra("title", "职工书屋");
				intent.putExtra("url", function.getDetailUrl());
				startActivity(intent);
			}
		});
	}

	/**
	 * Ends both the refresh and load-more animations and sets the header's last-refresh label;
	 * called from both network callbacks.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh() {
		// The fetch runs after 1000 ms. setAdapter runs as soon as the request is sent, before any
		// response, so it rebinds the current adapter, which is null if nothing has loaded yet.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				listView.setAdapter(adapter);
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending delayed refresh so getData does not run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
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
