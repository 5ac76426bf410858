/*
 * Shows a paged ranking of books in a pull-to-refresh list. getData posts the current page number;
 * a success response is appended to booksList through refreshView and also cached raw in
 * preferences. On a network failure getData steps the page back, and if nothing is listed yet it
 * renders the cached response instead. Pull-to-refresh clears the list and restarts from page 1
 * after a 500 ms delay, while load-more asks for the next page. booksList backs HotBookAdapter,
 * and a tapped row opens that book by id.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.HotBookAdapter;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.ui.customer.listview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookQueryBillboard extends BookBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Context mContext;
	private IdenticalUtils iUtils;
	//headtitle
	private TextView headTitle;
	private ImageView headBack, headRight;
	
	private XListView bookListView;
	private HotBookAdapter hotBookAdapter;
	
	/**
	 * 1-based page number. onLoadMore increments it before the request and onFailure decrements it
	 * above 1, so a failed load of page 3 leaves 2 and the next load-more asks for page 3 again.
	 */
	private int pageIndex = 1;
	/**
	 * Grows across pages and is cleared only in onRefresh. notifyList hands this same list to the
	 * adapter.
	 */
	private List<BookDetail> booksList = new ArrayList<BookDetail>();
 	/**
 	 * Used to delay pull-to-refresh by 500 ms.
 	 */
 	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_query_billboard);
		mContext = this;
		iUtils = new IdenticalUtils(mContext, "正在获取数据");
		initView();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("榜单");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		
		bookListView = (XListView) findViewById(R.id.billboard_list);
		bookListView.setXListViewListener(this);
		bookListView.setPullRefreshEnable(true);
		bookListView.setPullLoadEnable(true);
		getData();
	}

	private void getData() {
		iUtils.showProgressDialog();
		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("page",pageIndex+"");
		WebUtils.sendPostMethodRequest("http://books.example/apiv2/api/Book/QueryBillboard", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						iUtils.dismissProgressDialog();
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							if ("I0001"
									.equals(result.optString("return_code"))) {
								refreshView(result);
								// Each success overwrites the cache, so it holds the most recently
								// loaded page, not all pages.
								SharePreferenceUtils.writeDefData("book_billboard_cache", result.toString());
							} else{
								showToast(result.optString("return_msg"), 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) { 
						 iUtils.dismissProgressDialog();
						 
						 if (pageIndex > 1) {
						 pageIndex--;
						 }
						 // 网络失败时使用缓存数据
						 if (booksList.isEmpty()) {
						 String value = SharePreferenceUtils.getValue("book_billboard_cache", "");
						 try {
						 JSONObject obj = new JSONObject(value);
						 refreshView(obj);
						 } catch (JSONException e) {
						 e.printStackTrace();
						 }
						 } else {
						 IdenticalUtils.listViewOnLoad(bookListView);
						 }
						showToast("网络异常，请重试！", 0);
						super.onFailure(error, msg);
					}
				});
	}

	/**
	 * Appends each "list" entry as a short BookDetail, refreshes the adapter, and registers a new
	 * item listener on each call, replacing the previous one.
	 */
	private void refreshView(JSONObject result) throws JSONException {
		JSONArray array = result.getJSONArray("list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				booksList.add(BookDetail.getShortBookDetail(obj));
			}
			notifyList();
			IdenticalUtils.listViewOnLoad(bookListView);
			bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position is reduced by one before indexing booksList, so row 1 opens the
					// first book.
					CommonUtils.jumpMagazine(mContext, booksList.get(position-1).getBookId());
				}
			});
		 
		}
	}

	/**
	 * Creates and attaches the adapter on the first call; later calls pass the list again and
	 * notify the change.
	 */
	public void notifyList() { 
		if (hotBookAdapter == null) {
			hotBookAdapter = new HotBookAdapter(this, booksList);
			bookListView.setAdapter(hotBookAdapter);
		} else {
			hotBookAdapter.setList(booksList);
			hotBookAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			BookQueryBillboard.this.finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms it clears the list and resets to page 1 before fetching, so refreshed
		// results replace the old rows instead of being appended.
		mHandler.postDelayed(new Runnable() { 
			@Override
			public void run() {
				booksList.clear();
				pageIndex = 1;
				getData();
				IdenticalUtils.listViewOnLoad(bookListView);
			}
		}, 500);
	}
 

	@Override
	public void onLoadMore() {
		pageIndex++;
		getData();
	}
}
