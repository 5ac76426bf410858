/*
 * Pages through records from the QueryResumeDelivery endpoint and appends them to a list fixed at
 * construction, then refreshes its adapter. Each getLoadMoreData call advances pageIndex before
 * posting, and the callback parses the "result" array into IndexZwgzListFunction rows. Unknown
 * return codes, JSON errors and network failures move the index back so a retry asks for the same
 * page. "I0005" or an empty array ends paging with a toast and keeps the index.
 */
package com.sh.labor.book.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexWygzAdapter;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.customer.listview.XListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZwsqUtils {
	/**
	 * Holds the last page requested; since it starts at 1, the first call asks for page 2.
	 */
	private int pageIndex=1;
	private Context mContext;
	private List<IndexZwgzListFunction> items;
	private IndexWygzAdapter adapter;
	private XListView listView;

	/**
	 * The list, adapter and view are fixed here. The adapter is expected to be backed by items, so
	 * that notifyDataSetChanged shows the appended rows.
	 */
	public ZwsqUtils(Context mContext, List<IndexZwgzListFunction> items,
			IndexWygzAdapter adapter, XListView listView) {
		super();
		this.mContext = mContext;
		this.items = items;
		this.adapter = adapter;
		this.listView = listView;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void getLoadMoreData() {
		RequestParams params = new RequestParams();
		// uid is the "id" entry of the "data" preferences file, or "0" when that entry is empty or
		// absent.
		params.addBodyParameter(
				"uid",
				TextUtils
						.isEmpty(SharePreferenceUtils.getData("data", "id", ""))?"0":SharePreferenceUtils
						.getData("data", "id", ""));
		// The index is advanced before sending and moved back on every failure path below.
		pageIndex++;
		params.addBodyParameter("page", pageIndex + "");
		
		String ljQuery = "http://labor.example/apiv2/api/Job/QueryResumeDelivery";
		WebUtils.sendPostMethodRequest(ljQuery, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(arg0.result);

							if ("I0001".equals(jsonObj.optString("return_code"))) {
								JSONArray jsonItem = jsonObj
										.optJSONArray("result");
								// An empty page is treated the same as "I0005": paging stops and
								// the index is kept.
								if (jsonItem.length() == 0) {
									Toast.makeText(mContext, "已加载全部！",
											Toast.LENGTH_SHORT).show();
									listView.stopLoadMore();
								} else {
									for (int i = 0; i < jsonItem.length(); i++) {
										JSONObject gettingItem = jsonItem
												.optJSONObject(i);

										items.add(IndexZwgzListFunction
												.getObjectFromJson(gettingItem
														.toString()));
									}
									// Refreshes the rows in place, keeping the current scroll position.
									adapter.notifyDataSetChanged();
									// 停止加载更多
									listView.stopLoadMore();
								}
							} else if ("I0005".equals(jsonObj
									.optString("return_code"))) {
								Toast.makeText(mContext, "已加载全部！",
										Toast.LENGTH_SHORT).show();
								listView.stopLoadMore();
							} else {
								// Moving the index back makes the next attempt ask for the same
								// page again.
								pageIndex--;
								Toast.makeText(mContext,
										jsonObj.optString("return_msg"),
										Toast.LENGTH_SHORT).show();
								listView.stopLoadMore();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pageIndex--;
							listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "网络异常，请重试！",
								Toast.LENGTH_SHORT).show();
						pageIndex--;
						listView.stopLoadMore();
						// The base callback runs only after the rollback and the spinner stop.
						super.onFailure(arg0, arg1);
					}
				});
		
	}
	
}
