/*
 * Shows a paged list of books from the "book/querylist" endpoint, newest publication date first,
 * ten per page. onCreateView wires the XListView and requests the first page. Each load-more calls
 * initData again with the current pageIndex, appends the parsed books to hotBooks, and notifyList
 * pushes them to the adapter. A page shorter than ten rows turns off load-more. Pull-to-refresh
 * does not refetch; mHandler only clears the list's refresh state after a delay.
 */
package com.sh.labor.book.fragment.index;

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

public class IndexBookFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Created in onCreateView before initData runs, so it exists whenever a request shows or
	 * dismisses it.
	 */
	public ProgressHUD mProgressHub = null;
	private XListView lv_index_books;
	/**
	 * Grows across pages and is never cleared here; the adapter and onItemClick both index into
	 * it.
	 */
	private List<BookDetail> hotBooks = new ArrayList<BookDetail>();
	private HotBookAdapter hotBookAdapter;
	/**
	 * Next page to request, starting at 1; it advances only after a full page arrives.
	 */
	public int pageIndex = 1;
	/**
	 * Receives the delayed message from onRefresh, resets both list indicators and stamps the
	 * refresh time label; the message's what value is not read.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv_index_books.stopRefresh();
			lv_index_books.stopLoadMore();
			lv_index_books.setRefreshTime("刚刚");
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.index_book_fragment, container,
				false);
		mProgressHub = CommonUtils.createProgressDialog(getActivity(),
				"正在获取书籍信息...", false);
		lv_index_books = (XListView) view.findViewById(R.id.lv_index_books);
		lv_index_books.setPullLoadEnable(true);
		lv_index_books.setXListViewListener(this);
		lv_index_books.setOnItemClickListener(this);
		initData();
		return view;

	}

	/**
	 * Requests page pageIndex and appends its rows; the first load and every load-more use this
	 * method.
	 */
	private void initData() {
		mProgressHub.show();
		String getBookUrl = WebUtils.getRequestUrl("book/querylist");
		RequestParams params = new RequestParams();
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", pageIndex + "");
		params.addBodyParameter("sort", "publication_date");
		params.addBodyParameter("order", "desc");
			WebUtils.sendPostMethodRequest(getBookUrl, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								mProgressHub.dismiss();
								if (!TextUtils.isEmpty(responseInfo.result)) {
									JSONObject result = new JSONObject(
											responseInfo.result);
									if ("I0001".equals(result
											.getString("return_code"))) {
										JSONArray array = result
												.getJSONArray("list");
										// A full page of 10, matching the PageSize sent above,
										// means more may follow, so pageIndex goes from 1 to 2,
										// for example. A short page such as 7 rows leaves
										// pageIndex unchanged and disables load-more.
										if (array.length() == 10) {
											pageIndex++;
										} else {
											lv_index_books.setPullLoadEnable(false);
										}
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array
													.getJSONObject(i);
											hotBooks.add(BookDetail
													.getShortBookDetail(obj));
										}
										notifyList();
										lv_index_books.stopRefresh();
										lv_index_books.setRefreshTime("刚刚");
									} else {
										// A non-success return_code shows the server's return_msg
										// and adds nothing to the list.
										Toast.makeText(getActivity(),
												result.getString("return_msg"),
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								// Any parsing error lands here; books appended before the error
								// stay in hotBooks, but notifyList is not called.
								Toast.makeText(getActivity(),
										"网络异常请重试", Toast.LENGTH_LONG).show();
								e.printStackTrace();
							} finally {
								// Runs on every success outcome, including an empty body, so the
								// load-more footer is always released.
								lv_index_books.stopLoadMore();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mProgressHub.dismiss();
							lv_index_books.stopLoadMore();
							Toast.makeText(getActivity(),
										"网络异常请重试", Toast.LENGTH_LONG).show();
						}
					});
		
	}

	/**
	 * The first call creates the adapter over hotBooks and attaches it; later calls hand it the
	 * same list and ask it to redraw.
	 */
	public void notifyList() {
		if (hotBookAdapter == null) {
			hotBookAdapter = new HotBookAdapter(getActivity(), hotBooks);
			lv_index_books.setAdapter(hotBookAdapter);
		} else {
			hotBookAdapter.setList(hotBooks);
			hotBookAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's header view takes position 0
		Intent mIntent = new Intent(getActivity(), BookInfoActivity_.class);
		mIntent.putExtra("bookId", hotBooks.get(position - 1).getBookId());
		getActivity().startActivity(mIntent);
	}

	@Override
	public void onRefresh() {
		// No request is made; only the 2000 ms delay before mHandler runs matters.
		mHandler.sendEmptyMessageDelayed(1, 2000);
		
	}

	@Override
	public void onLoadMore() {
		// Loads the next page using the pageIndex left by the last full page.
		initData();
		
	}

}
