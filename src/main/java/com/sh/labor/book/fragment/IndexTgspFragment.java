/*
 * Shows column "080102" as one list. It uses the JSON cached under "fljTgspList" when present and
 * otherwise fetches the list by POST from the list query service. A successful response with
 * return code "I0001" rewrites the cache and rebuilds the adapter in refreshView, and each item
 * opens NewsActivity with its detail URL. A pull-to-refresh repeats the request after one second.
 * Both request callbacks call onLoad, so the list indicators stop only when a response or a
 * failure arrives. Pull-up loading is switched off, and onLoadMore is empty.
 */
package com.sh.labor.book.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexTgspFragment extends Fragment implements XListView.IXListViewListener {

	private View view;

	private Context mContext;

	private IndexGatherListAdapter adapter;

	private XListView listView;

	private List<IndexListFunction> listItems;

	public ProgressHUD mProgressHub = null;

	/**
	 * Tied to the looper of the thread that constructs the fragment; it delays the refresh request
	 * by one second.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused. The check below detaches it from its old
		// container, because a view can have only one parent.
		if (null == view) {
			view = inflater.inflate(R.layout.model_worker_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext=getActivity();
		initView();
		// This must follow initView, because refreshView sets the adapter on listView.
		initCache();
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		// Pull-up is off, and the request sends no page parameter to load more with.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	private void initCache(){
		String fljTgspList=SharePreferenceUtils.getValue("fljTgspList","");
		// Empty is the default for a missing key, so a first launch goes to the network.
		if("".equals(fljTgspList)){
			getNetWorkData();
		} else {
			try {
				refreshView(fljTgspList);
			} catch (JSONException e) {
				e.printStackTrace();
				// If the cached text fails to parse, the cache is ignored and the data fetched
				// again.
				getNetWorkData();
			}
		}
	}
	
	private void getNetWorkData() {
		// The progress dialog is created on the first request and reused afterwards.
		if (null == mProgressHub) {
			mProgressHub = CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// Members are identified by uid and guests by the registration id, both sent under "uid".
		if (null != App.app.getMemberInfo()) {
			params.addBodyParameter("uid",App.app.getUid());
		} else {
			params.addBodyParameter("uid",App.app.getRegId());
		}
		params.addBodyParameter("column_id","080102");
		String url = "http://api.labor-book.example/apiv2/api/info/querylist";
		WebUtils.sendPostMethodRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mProgressHub.dismiss();
				// Stopping the indicators here and in onFailure ends a pull-down refresh when the
				// response comes back, not after a fixed time.
				onLoad();
				try {
					JSONObject obj = new JSONObject(response.result);
					// Responses with other codes leave both the cache and the list as they were.
					if ("I0001".equals(obj.getString("return_code"))) {
						Object strList = obj.opt("list");
						SharePreferenceUtils.writeDefData("fljTgspList", strList.toString());
						refreshView(strList.toString());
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

	private void refreshView(String strList) throws JSONException {
		// "".equals(null) is false, so null falls through to the second test and also returns
		// early.
		if("".equals(strList) || null==strList){
			return;
		}
		listItems = IndexListFunction.getListFromJson(strList);
		// An empty result keeps the previous adapter and click listener.
		if (null != listItems && listItems.size() != 0) {
			adapter = new IndexGatherListAdapter(listItems, mContext);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position runs one ahead of the list index, so position 1 maps to
					// listItems.get(0). The field is read at click time, so the latest parsed list
					// is used.
					IndexListFunction f = listItems.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(mContext, NewsActivity.class);
					intent.putExtra("title", "团购优惠");
					//查询内容详情url
					intent.putExtra("url", f.getDetailUrl());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Hides the refresh and load-more indicators and updates the refresh time label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getNetWorkData();
				// The current adapter is re-attached right away. The request is asynchronous, so
				// new rows arrive only when onSuccess calls refreshView.
				listView.setAdapter(adapter);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}
}
