/*
 * Runs a paged book query against a remote API and lists the results in a pull-to-load list. The
 * query uses the catalog, search word, sort and column filters passed in the intent. init reads
 * the filters and calls searchBook for the first page, and each load-more calls it again with the
 * page index it has advanced. Every successful response is appended to books_list, which the
 * adapter shows, and a short page turns further loading off. Pull-to-refresh does not query again;
 * it only stops the list's indicators after a delay. Tapping a row opens the book detail screen
 * with that book's id.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.HotBookAdapter;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.ui.customer.xlistview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity(R.layout.book_search_activity)
public class BookSearchActivity extends BookBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener{


	/**
	 * Optional filters read from the intent; any that is null or empty is left out of the request.
	 */
	private String catalog;
	private String search_word;
	private String sort;
	public String column_id;
	
	@ViewById
	public TextView tv_right;
	
	@ViewById
	public RelativeLayout rl_empty;
	
	@ViewById
	public TextView tv_head_title,tv_head_back;
	
	@ViewById
	public XListView lv_books;
	
	/**
	 * Next page to request, starting at 1; it advances only after a full page of ten arrives.
	 */
	private int pageIndex=1;
	
	private HotBookAdapter hotBookAdapter;
	/**
	 * Accumulates results across pages and is shared with the adapter; nothing here clears it.
	 */
	private List<BookDetail> books_list = new ArrayList<BookDetail>();
	
	@AfterViews
	public void init(){
		tv_head_title.setText("查询列表");
		tv_right.setVisibility(View.GONE);
		lv_books.setPullLoadEnable(true);
		lv_books.setXListViewListener(this);
		lv_books.setOnItemClickListener(this);
		// Shown before the first request and dismissed in both the success and failure callbacks.
		mProgressHub = CommonUtils.createProgressDialog(this, "查询图书中...", true);
		mProgressHub.show();
		
		catalog = getIntent().getStringExtra("catalog");
		search_word =  getIntent().getStringExtra("search_word");
		sort =  getIntent().getStringExtra("sort");
		column_id = getIntent().getStringExtra("column_id");
		
		searchBook();
	}
	
	
	public void searchBook(){
		String getBookUrl = "http://api.bookapp.example/apiv2/api/book/querylist";
		RequestParams params = new RequestParams();
		// uid is sent only when member info exists and did only when a registration id exists,
		// while vid is always sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		
		params.addBodyParameter("PageSize","10" );
		params.addBodyParameter("Page",""+pageIndex);
		// A sort key always comes with descending order.
		if(!TextUtils.isEmpty(sort)){
			params.addBodyParameter("sort",sort);
			params.addBodyParameter("order", "desc");
		}
		if(!TextUtils.isEmpty(catalog)){
			params.addBodyParameter("catalog",catalog);
		}
		if(!TextUtils.isEmpty(column_id)){
			params.addBodyParameter("column_id", column_id);
		}
		if(!TextUtils.isEmpty(search_word)){
			params.addBodyParameter("search_word",search_word);
		}
		
		
		WebUtils.sendPostMethodRequest(getBookUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					lv_books.setEmptyView(rl_empty);
					mProgressHub.dismiss();
					if (!TextUtils.isEmpty(responseInfo.result)) {
						JSONObject result = new JSONObject(responseInfo.result);
						// Only the I0001 return code is handled as success; any other code shows
						// the server's return_msg instead.
						if ("I0001".equals(result.getString("return_code"))) {

							JSONArray array = result.getJSONArray("list");
							// A full page of 10 means more may follow, so the index advances; for
							// example 10 rows and then 4 rows fetch pages 1 and 2, leave 14 books
							// and turn load-more off.
							if(array.length()==10)
								pageIndex++;
							else
								lv_books.setPullLoadEnable(false);
							
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								books_list.add(BookDetail.getShortBookDetail(obj));
							}
							notifyList();
							
							lv_books.stopRefresh();
							lv_books.setRefreshTime("刚刚");
							
						} else {
							Toast.makeText(BookSearchActivity.this,result.getString("return_msg") , Toast.LENGTH_SHORT).show();
							
						}
					}
				} catch (Exception e) {
					Toast.makeText(BookSearchActivity.this, "网络异常请重试", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				} finally {
					// Runs on every success path, including parse errors and empty bodies, so the
					// load-more indicator is always stopped.
					lv_books.stopLoadMore();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				lv_books.stopLoadMore();
				Toast.makeText(BookSearchActivity.this, "网络异常请重试", Toast.LENGTH_LONG).show();
				lv_books.setEmptyView(rl_empty);
			}

		});
	}

	/**
	 * Creates and attaches the adapter on first use; later calls hand it the same list and ask it
	 * to redraw.
	 */
	public void notifyList() {
		if (hotBookAdapter == null) {
			hotBookAdapter = new HotBookAdapter(this, books_list);
			lv_books.setAdapter(hotBookAdapter);
		} else {
			hotBookAdapter.setList(books_list);
			hotBookAdapter.notifyDataSetChanged();
		}
		lv_books.setEmptyView(rl_empty);
	}
	
	
	@Click(R.id.tv_head_back)
	public void onMyClick(View view) {
		switch (view.getId()) {
		case R.id.tv_head_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		 // Only stops the indicators after two seconds; the data and pageIndex stay as they are.
		 mHandler.sendEmptyMessageDelayed(1, 2000);  
	}


	@Override
	public void onLoadMore() {
		searchBook();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent = new Intent(this, BookInfoActivity_.class);
		// The row position is one past the books_list index, so position - 1 selects the tapped
		// book.
		mIntent.putExtra("bookId", books_list.get(position-1).getBookId());
		startActivity(mIntent);
	}
	
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			lv_books.stopRefresh();
			lv_books.stopLoadMore();
			lv_books.setRefreshTime("刚刚");
		};
	};

}
