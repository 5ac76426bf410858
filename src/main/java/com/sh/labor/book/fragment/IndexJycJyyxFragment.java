/*
 * Shows a single, unpaged list for column "1104", cached as JSON in the preference "jyyxlist".
 * initCache renders the cached list if there is one, and falls back to a POST request when the
 * cache is empty or fails to parse. A response with return_code "I0001" overwrites the cache and
 * renders again; other codes leave the list unchanged, and an HTTP failure shows a toast. Tapping
 * an item opens NewsActivity with that item's detail URL. A pull-down refetches after one second.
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

/**
 * @effect 减压仓
 */
public class IndexJycJyyxFragment extends Fragment implements XListView.IXListViewListener {

	private Context mContext;
	private XListView listView;
	private IndexGatherListAdapter adapter;
	private List<IndexListFunction> items;
	public ProgressHUD mProgressHub = null;
	private Handler mHandler = new Handler();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.model_worker_layout, container, false);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		mContext = getActivity();
		// initUI must run first, because rendering from the cache sets the adapter on listView.
		initUI();
		initCache();
		return view;
	}

	private void initUI() {
		listView = (XListView) view.findViewById(R.id.model_worker_list);
		// Pull-up is off because the request carries no page parameter, which leaves onLoadMore
		// nothing to fetch.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	private void initCache() {
		String list = SharePreferenceUtils.getValue("jyyxlist", "");
		// The default "" means nothing has been cached yet, so the list is fetched from the
		// network.
		if ("".equals(list)) {
			getData();
		} else {
			try {
				refreshView(list);
			} catch (JSONException e) {
				// A cached value that fails to parse is treated like an empty cache and refetched.
				e.printStackTrace();
				getData();
			}
		}
	}

	private void getData() {
		// The progress dialog is created once and reused by every later request.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(getActivity(),"加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// Sends the member uid when a member is logged in, and the registration id otherwise.
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid", App.app.getUid());
		}else{
			params.addBodyParameter("uid", App.app.getRegId());
		}
		params.addBodyParameter("column_id", "1104");
		WebUtils.sendPostMethodRequest(
				"http://api.example/apiv2/api/info/querylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog and the refresh header are stopped before parsing, so both
						// end even if the JSON is malformed.
						mProgressHub.dismiss();
						onLoad();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// Any other return code is ignored: the cache and the shown list stay
							// as they were.
							if ("I0001".equals(json.getString("return_code"))) {
								Object obj = json.opt("list");
								// The raw list is cached before rendering, so the next initCache
								// shows it without a request.
								SharePreferenceUtils.writeDefData("jyyxlist", obj.toString());
								refreshView(obj.toString()); 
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
						Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void refreshView(String object) throws JSONException{
		// Empty input, or a list that parses to nothing, returns early and keeps the previous
		// adapter and items.
		if ("".equals(object) || object == null)
			return;
		items = IndexListFunction.getListFromJson(object);
		if (items == null || items.size() == 0)
			return;
		// A new adapter replaces the old one on every render. The click listener reads the items
		// field, so items must stay the list this adapter was built from.
		adapter = new IndexGatherListAdapter(items, mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the list header, hence the offset
				IndexListFunction function = items.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(mContext, NewsActivity.class);
				intent.putExtra("title", "减压仓");
				intent.putExtra("url", function.getDetailUrl());
				startActivity(intent);
			}
		});
	}

	private void onLoad() {
		// Stops both the header and the footer and sets the last-refresh label to "刚刚".
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// getData answers asynchronously, so the refresh header stops and the new items
				// arrive later through its callbacks.
				getData();
				listView.setAdapter(adapter);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		
	}

}
