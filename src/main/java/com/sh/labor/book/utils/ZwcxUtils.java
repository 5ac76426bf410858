/*
 * Loads the next page of job-search results into a caller-supplied list for an XListView's
 * load-more action. getLoadMoreData stores the list, adapter, view and filters in fields, advances
 * pageIndex and posts the filters. The callback appends the parsed rows and stops the load-more
 * spinner. pageIndex is moved forward before the request and moved back on an unknown return code,
 * a JSON error or a network failure, so a retry asks for the same page. "I0005" or an empty list
 * ends paging with a toast and keeps the index.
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

public class ZwcxUtils {

	/**
	 * Starts at 1, so the first getLoadMoreData call asks for page 2. Callers reset it through
	 * setPageIndex when a search starts over.
	 */
	private int pageIndex = 1;
	private Context mContext;
	private List<IndexZwgzListFunction> items;
	private IndexWygzAdapter listAdapter;
	private XListView listView;
	private String zwName;
	private String gsName;
	private String gzStart;
	private String gzEnd;
	private String hyLb;
	private String gzDd;

	public ZwcxUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void getLoadMoreData(Context mContext, final XListView listView,
			IndexWygzAdapter listAdapter, List<IndexZwgzListFunction> items,
			String zwName,String gsName,String gzStart,String gzEnd,String hyLb,String gzDd) {
		// The callback reads these fields, not the parameters. A second call made before the first
		// response arrives therefore sends the earlier response into the newer list and view.
		this.mContext = mContext;
		this.listView = listView;
		this.listAdapter = listAdapter;
		this.items = items;
		this.zwName = zwName;
		this.gsName = gsName;
		this.gzStart = gzStart;
		this.gzEnd = gzEnd;
		this.hyLb = hyLb;
		this.gzDd = gzDd;
		RequestParams params = new RequestParams();
		// uid is the "id" entry of the "data" preferences file, or "0" when that entry is empty or
		// absent.
		params.addBodyParameter(
				"uid",
				TextUtils
						.isEmpty(SharePreferenceUtils.getData("data", "id", ""))?"0":SharePreferenceUtils
						.getData("data", "id", ""));
		pageIndex++;
		params.addBodyParameter("page", pageIndex + "");
		// A null filter is left out of the request entirely, while an empty string is still sent.
		if (gzDd != null) {
			params.addBodyParameter("workregion", gzDd + "");
		}
		if (hyLb != null) {
			params.addBodyParameter("industry", hyLb + "");
		}
		if (zwName != null) {
			params.addBodyParameter("search_word", zwName + "");
		}
		if (gzStart != null) {
			params.addBodyParameter("wage_from", gzStart + "");
		}
		if (gzEnd != null) {
			params.addBodyParameter("wage_to", gzEnd + "");
		}
		if (gsName != null) {
			params.addBodyParameter("company", gsName + "");
		}
		String ljQuery = "http://labor.example/apiv2/api/job/querylist";
		WebUtils.sendPostMethodRequest(ljQuery, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(arg0.result);

							if ("I0001".equals(jsonObj.optString("return_code"))) {
								JSONArray jsonItem = jsonObj
										.optJSONArray("list");
								if (jsonItem.length() == 0) {
									Toast.makeText(ZwcxUtils.this.mContext, "已加载全部！",
											Toast.LENGTH_SHORT).show();
									ZwcxUtils.this.listView.stopLoadMore();
								} else {
									for (int i = 0; i < jsonItem.length(); i++) {
										JSONObject gettingItem = jsonItem
												.optJSONObject(i);

										ZwcxUtils.this.items.add(IndexZwgzListFunction
												.getObjectFromJson(gettingItem
														.toString()));
									}
									// setAdapter below resets the list to its top, so the first
									// visible position must be read before that call.
									int firstVisible = ZwcxUtils.this.listView.getFirstVisiblePosition();
									ZwcxUtils.this.listView.setAdapter(ZwcxUtils.this.listAdapter);

									// Keeps the position the user was at before the rows were
									// added.
									ZwcxUtils.this.listView.setSelection(firstVisible);
									// 停止加载更多
									ZwcxUtils.this.listView.stopLoadMore();
								}
							} else if ("I0005".equals(jsonObj
									.optString("return_code"))) {
								Toast.makeText(ZwcxUtils.this.mContext, "已加载全部！",
										Toast.LENGTH_SHORT).show();
								ZwcxUtils.this.listView.stopLoadMore();
							} else {
								// Moving the index back makes the next load-more ask for the same
								// page again.
								pageIndex--;
								Toast.makeText(ZwcxUtils.this.mContext,
										jsonObj.optString("return_msg"),
										Toast.LENGTH_SHORT).show();
								ZwcxUtils.this.listView.stopLoadMore();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pageIndex--;
							ZwcxUtils.this.listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ZwcxUtils.this.mContext, "网络异常，请重试！",
								Toast.LENGTH_SHORT).show();
						pageIndex--;
						ZwcxUtils.this.listView.stopLoadMore();
						// The base callback runs only after the page rollback and the spinner
						// stop.
						super.onFailure(arg0, arg1);
					}
				});

	}

}
