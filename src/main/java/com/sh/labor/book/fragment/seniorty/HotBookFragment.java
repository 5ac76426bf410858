/*
 * Fetches books from a POST endpoint ten at a time, sorted by hot rank or by publication date
 * depending on type, and shows them in a pull-to-load list. Tapping a book opens its detail screen
 * with that book's id. initData serves both the first load and every load-more: it appends each
 * page to hotBooks and advances pageIndex only after a full page. notifyList builds the adapter
 * once and afterwards only signals changes. A pull-down refresh requests nothing; mHandler just
 * ends the indicators two seconds later.
 */
package com.sh.labor.book.fragment.seniorty;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sh.labor.book.BookInfoActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.HotBookAdapter;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.xlistview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotBookFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private XListView lv_books;
	private HotBookAdapter hotBookAdapter;

	/**
	 * Compared with type in initData. Any other type value sends no sort parameter at all.
	 */
	public static int HOTBOOK = 1;
	public static int NEWBOOK = 2;

	/**
	 * The no-argument constructor keeps this default, so the hot-rank sort is used.
	 */
	private int type = 1; // 1表示热点书籍，2表示新书

	public ProgressHUD mProgressHub = null;

	/**
	 * Number of the next page to request. It starts at 1 and grows only when a full page arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Collects every page received. The shown code never clears it, so each load-more appends to
	 * it.
	 */
	private List<BookDetail> hotBooks = new ArrayList<BookDetail>();

	/**
	 * Any message ends both the refresh and load-more indicators and sets the refresh-time label.
	 * onRefresh posts message 1 for this purpose.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv_books.stopRefresh();
			lv_books.stopLoadMore();
			lv_books.setRefreshTime("刚刚");
		}
	};

	public HotBookFragment() {
	}

	public HotBookFragment(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_book_fragment, container,
				false);
		lv_books = (XListView) view.findViewById(R.id.lv_books);

		mProgressHub = CommonUtils.createProgressDialog(getActivity(),
				"正在获取书籍信息...", true);

		// Load-more starts enabled, and initData turns it off once a short page comes back.
		lv_books.setPullLoadEnable(true);
		lv_books.setXListViewListener(this);
		lv_books.setOnItemClickListener(this);

		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化页面数据
	 */
	private void initData() {
		// The progress dialog appears on every call, load-more included.
		mProgressHub.show();
		String getBookUrl = "http://books.example/apiv2/api/book/querylist";
		RequestParams params = new RequestParams();
		params.addBodyParameter("PageSize", 10 + "");
		// Values are sent as strings; the second page, for example, sends "Page"="2".
		params.addBodyParameter("Page", pageIndex + "");
		if (type == NEWBOOK) {
			params.addBodyParameter("sort", "publication_date");
			params.addBodyParameter("order", "desc");
		} else if (type == HOTBOOK) {
			params.addBodyParameter("sort", "hot_rank");
		}
		WebUtils.sendPostMethodRequest(getBookUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							mProgressHub.dismiss();
							if (!TextUtils.isEmpty(responseInfo.result)) {
								JSONObject result = new JSONObject(
										responseInfo.result);
								// Only "I0001" counts as success. Any other code shows the
								// server's return_msg instead.
								if ("I0001".equals(result
										.getString("return_code"))) {
									JSONArray array = result
											.getJSONArray("list");
									// 满页时才翻到下一页
									if (array.length() == 10) {
										pageIndex++;
									} else {
										lv_books.setPullLoadEnable(false);
									}
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array
												.getJSONObject(i);
										hotBooks.add(BookDetail
												.getShortBookDetail(obj));
									}
									notifyList();
									lv_books.stopRefresh();
									lv_books.stopLoadMore();
									lv_books.setRefreshTime("刚刚");
								} else { 
									Toast.makeText(App.app,
											result.getString("return_msg"),
											Toast.LENGTH_SHORT).show();
									lv_books.stopRefresh();
									lv_books.stopLoadMore();
								}
							}
						} catch (Exception e) {
							// Any parse failure, such as a missing return_code or list field, ends
							// here with a generic toast.
							Toast.makeText(App.app, "网络异常请重试",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressHub.dismiss();
						Toast.makeText(App.app, "网络异常请重试", Toast.LENGTH_LONG).show();
						lv_books.stopRefresh();
						lv_books.stopLoadMore();
					}
				});
	}

	/**
	 * 刷新热书列表数据
	 */
	public void notifyList() {
		// The adapter is created on the first call. Later calls pass the same growing list and ask
		// the adapter to redraw.
		if (hotBookAdapter == null) {
			hotBookAdapter = new HotBookAdapter(getActivity(), hotBooks);
			lv_books.setAdapter(hotBookAdapter);
		} else {
			hotBookAdapter.setList(hotBooks);
			hotBookAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(getActivity(), BookInfoActivity_.class);
		// One is subtracted from the clicked position to index hotBooks, so position 1 opens the
		// first book.
		mIntent.putExtra("bookId", hotBooks.get(position - 1).getBookId());
		getActivity().startActivity(mIntent);
	}

	/**
	 * 下拉刷新：两秒后结束刷新状态
	 */
	@Override
	public void onRefresh() {
		// Message 1 arrives 2000 ms later and only stops the indicators; no data is reloaded.
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		// Requests the page that pageIndex holds, which was advanced by the previous full page.
		initData();
	}

}
