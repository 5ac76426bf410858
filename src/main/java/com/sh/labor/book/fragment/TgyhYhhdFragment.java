/*
 * Shows a pull-to-refresh list of promotion entries that come from a remote list endpoint and are
 * cached in shared preferences. When the view is created, cached JSON is shown if there is any;
 * otherwise a POST request fetches the list. A response with return code "I0001" overwrites the
 * cache and its timestamp and rebuilds the adapter. Pulling to refresh reruns the same request
 * after a delay, and tapping a row opens NewsActivity with that item's detail URL.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.NewsActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.IndexGatherListAdapter;
import com.sh.labor.book.model.IndexListFunction;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DateUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TgyhYhhdFragment extends Fragment implements XListView.IXListViewListener {

	private Context mContext;
	/**
	 * Created on the first request and reused by every later one, including refreshes.
	 */
	public ProgressHUD mProgressHub = null;
	private XListView listView;
	private View view;
	private List<IndexListFunction> listItems;
	private IndexGatherListAdapter adapter;
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the list and its adapter survive
		// when the view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.model_worker_layout, container,
					false);
		}
		// A reused view may still sit in its old container. A View can have only one parent, so it
		// is detached first; adding it again without this throws.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = getActivity();
		// initView has to run first because initCache reaches listView through refreshView and
		// setRefreshTime.
		initView();
		initCache();
		return view;
	}

	/**
	 * 初始化界面组件
	 * */
	private void initView() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		// Only pull-down refresh is on, which is why onLoadMore can stay empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	/**
	 * 初始化xml缓存数据
	 * */
	private void initCache() {
		// No cached list means a network load. Otherwise the cache is shown along with its saved
		// refresh time. A parse error falls back to the network.
		String list = SharePreferenceUtils.getValue("fljyhhdList", "");
		if ("".equals(list)) {
			getNetWorkData();
		} else {
			try {
				refreshView(list);
				String xscDate = SharePreferenceUtils.getValue("fljyhhdDate", "");
				if (!TextUtils.isEmpty(xscDate)) {
					listView.setRefreshTime(xscDate);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				getNetWorkData();
			}
		}
	}

	/**
	 * 获取网络数据
	 * */
	private void getNetWorkData() {
		if (mProgressHub == null) {
			mProgressHub=  CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// A logged-in member sends their uid. Otherwise the registration id is sent under the same
		// "uid" key.
		if(App.app.getMemberInfo() != null){
			params.addBodyParameter("uid",App.app.getUid());
		}else {
			params.addBodyParameter("uid",App.app.getRegId());
		}
		// The column id selects which list the server returns, and the "fljyhhd" cache keys belong
		// to this request.
		params.addBodyParameter("column_id","080602");
		WebUtils.sendPostMethodRequest("http://api.union-service.example/apiv2/api/info/querylist",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The dialog and the refresh indicator are stopped before parsing, so they
						// end even when the JSON is invalid or the return code is not "I0001".
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject obj = new JSONObject(response.result);
							// Any other return code leaves the cache and the displayed list as
							// they are.
							if ("I0001".equals(obj.getString("return_code"))) {
								Object opt = obj.opt("list");
								SharePreferenceUtils.writeDefData("fljyhhdList", opt.toString());
								// This saved time is what initCache shows as the refresh time on
								// the next start. Within the session, onLoad has already set the
								// label to "刚刚".
								SharePreferenceUtils.writeDefData("fljyhhdDate", DateUtils.getCurrentDateTime());
								refreshView(opt.toString());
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
						Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 更新view
	 * */
	private void refreshView(String jsonData) throws JSONException {
		if(!"".equals(jsonData) && jsonData != null){
			List<IndexListFunction> items = IndexListFunction.getListFromJson(jsonData);
			// An empty parse result keeps the current adapter and rows, so an empty response does
			// not blank the list.
			if (items == null || (items.size() == 0)) {
				return;
			}else{
				listItems = items;
				adapter = new IndexGatherListAdapter(listItems, mContext);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// One is subtracted from the position, so the first data row (position 1)
						// reads listItems index 0.
						IndexListFunction function = listItems.get(position - 1);
						 Intent intent = new Intent();
				         intent.setClass(mContext, NewsActivity.class);
				         intent.putExtra("title", "优惠活动");
				         intent.putExtra("url", function.getDetailUrl());
				         startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Both request callbacks call this to end the pull-refresh and load-more states and relabel
	 * the refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 1000 ms and then starts the request. The request is asynchronous, so the refresh
		// indicator stops in its callbacks. New data shows up later through refreshView.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData();
				// This reattaches the current adapter right away. Fresh rows appear only when
				// refreshView runs in the success callback.
				listView.setAdapter(adapter);
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore() {
	}
}
