/*
 * Fetches the next page of a job list over HTTP and appends it to a list view that is bound at
 * construction. getLoadMoreData bumps pageIndex and posts that page with the user id. Its callback
 * parses each row into the shared items list, rebinds the adapter at the same scroll spot and ends
 * the load-more state. pageIndex persists between calls and is stepped back when a page has no
 * rows or the request fails.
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

public class JobMoreUtils {
	private XListView listView;
	private IndexWygzAdapter listAdapter;
	/**
	 * Last page requested; it is 1 at start, so the first call sends page=2.
	 */
	private int pageIndex = 1;
	private List<IndexZwgzListFunction> items;
	private Context mContext;

	/**
	 * Keeps the view, adapter and list for every later load-more call.
	 */
	public JobMoreUtils(Context context, XListView listView, IndexWygzAdapter listAdapter,
			List<IndexZwgzListFunction> items) {
		this.mContext = context;
		this.listView = listView;
		this.listAdapter = listAdapter;
		this.items = items;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Lets callers set the page counter; the next load sends this value plus one.
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void getLoadMoreData() {
		RequestParams params = new RequestParams();
		// uid is "0" when no user id is stored.
		params.addBodyParameter("uid", (TextUtils.isEmpty(SharePreferenceUtils.getData("data",
				"id", "")) ? "0" :SharePreferenceUtils.getData("data",
						"id", "")));
		// Stepped before sending, so pageIndex names the page now in flight.
		pageIndex = pageIndex + 1;
		params.addBodyParameter("page", pageIndex + "");
		WebUtils.sendPostMethodRequest("http://app-api.example/apiv2/api/job/querylist", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if ("I0001".equals(jsonObject.optString("return_code"))) {
						JSONArray jsonArray = jsonObject.optJSONArray("list");
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.optJSONObject(i);
								IndexZwgzListFunction ifc = IndexZwgzListFunction
										.getObjectFromJson(object.toString());
								items.add(ifc);
							}
							// Re-setting the adapter resets the list's position, so the first
							// visible row is saved and restored around it.
							int position = listView.getFirstVisiblePosition();
							listView.setAdapter(listAdapter);
							listView.setSelection(position);
							listView.stopLoadMore();
						} else {
							// Empty page: roll back so a later call retries the same page number.
							pageIndex = pageIndex - 1;
							Toast.makeText(mContext, "已加载全部！", Toast.LENGTH_SHORT).show();
							listView.stopLoadMore();
						}
					} else if ("I0005".equals(jsonObject.optString("return_code"))) {
						Toast.makeText(mContext, "已加载全部！", Toast.LENGTH_SHORT).show();
						listView.stopLoadMore();
					} else {
						// Error code: roll back and show the server's message.
						pageIndex = pageIndex - 1;
						Toast.makeText(mContext, jsonObject.optString("return_msg"), Toast.LENGTH_SHORT)
								.show();
						listView.stopLoadMore();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failure is treated like a failed page and rolled back.
					pageIndex = pageIndex - 1;
					listView.stopLoadMore();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
				// Rolled back so a retry requests the same page.
				pageIndex = pageIndex - 1;
				listView.stopLoadMore();
				super.onFailure(error, msg);
			}
		});
	}
}
