/*
 * Builds the home screen from one index JSON document: magazine and latest-book rows, ranked
 * books, and one block per column. initData draws a cached copy from SharePreferenceUtils at once
 * when it parses, then requests the index from the server. A successful response always replaces
 * the cache, but it is drawn only when no cache was shown. initIndexData fills five lists, and
 * showIndexView inflates one view per entry into the matching container. Cover taps open the book
 * detail or magazine screen, and the "more" links open search with a sort key or a column id.
 */
package com.sh.labor.book.fragment.index;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.BookInfoActivity_;
import com.sh.labor.book.BookSearchActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.model.ColumnInfo;
import com.sh.labor.book.model.News;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Fragment implements View.OnClickListener {
	/**
	 * Containers filled by showIndexView; they are only appended to, so each render adds views
	 * after any already present.
	 */
	public LinearLayout ll_index_magazine;
	public LinearLayout ll_index_book;
	public LinearLayout ll_index_books;
	public LinearLayout ll_colums;
	private TextView tv_magazine_more;
	private TextView tv_book_more;
	private TextView tv_zgh_more;
	/**
	 * These lists are appended to by initIndexData and read by showIndexView; they are emptied
	 * only when a cached index fails to parse.
	 */
	private List<News> news_list = new ArrayList<News>();
	private List<BookDetail> book_detail_list = new ArrayList<BookDetail>();
	private List<BookDetail> magazine_list = new ArrayList<BookDetail>();
	private List<BookDetail> zgh_list = new ArrayList<BookDetail>();
	private List<ColumnInfo> column_list = new ArrayList<ColumnInfo>();
	/**
	 * Shared by the book cover click handlers; each click resets its target class and overwrites
	 * the "bookId" extra before starting the activity.
	 */
	private Intent mIntent = new Intent();
	/**
	 * True when no readable cached index exists. In that case the spinner shows and the network result is
	 * rendered. With a cache, the cache is rendered at once and the network result is only stored
	 * for the next start.
	 */
	private boolean loadShowView = true;
	/**
	 * Created lazily in initData only when loadShowView is true, and the callbacks dismiss it only
	 * under the same condition.
	 */
	public ProgressHUD mProgressHub = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.index_fragment, container, false);
		ll_index_magazine = (LinearLayout) view
				.findViewById(R.id.ll_index_magazine);
		ll_index_book = (LinearLayout) view.findViewById(R.id.ll_index_book);
		ll_index_books = (LinearLayout) view.findViewById(R.id.ll_index_books);
		ll_colums = (LinearLayout) view.findViewById(R.id.ll_colums);
		tv_magazine_more = (TextView) view.findViewById(R.id.tv_magazine_more);
		tv_zgh_more = (TextView) view.findViewById(R.id.tv_zgh_more);
		tv_book_more = (TextView) view.findViewById(R.id.tv_book_more);
		tv_magazine_more.setOnClickListener(this);
		tv_book_more.setOnClickListener(this);
		tv_zgh_more.setOnClickListener(this);
		initData();
		return view;

	}
	public void initData() {
		String data = SharePreferenceUtils.getValue("index_data", "");
		// A missing or empty cache entry takes the spinner path below.
		if(TextUtils.isEmpty(data)){
			loadShowView = true;
		}else {
			try {
				loadShowView = false;
				initIndexData(data);
			} catch (JSONException e1) {
				e1.printStackTrace();
				loadShowView = true;
				// The exception is thrown before showIndexView runs, so nothing was drawn, but the
				// lists may hold entries parsed before the failure. Clearing them keeps the
				// network result from being added on top.
				news_list.clear();
				book_detail_list.clear();
				magazine_list.clear();
				zgh_list.clear();
				column_list.clear();
			}
		}
		if (loadShowView) {
			if (mProgressHub == null) {
				mProgressHub = CommonUtils.createProgressDialog(getActivity(),
						"加载数据中....", false);
			}
			mProgressHub.show();
		}
		// This request is sent whether or not the cache was shown, so the stored copy is refreshed
		// on each start.
		WebUtils.sendPostMethodRequest(
				"http://books.example/apiv2/api/book/index", null,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							// mProgressHub was only created and shown on this path.
							if (loadShowView) {
								mProgressHub.dismiss();
							}
							JSONObject object = new JSONObject(response.result);
							if ("I0001".equals(object
									.getString("return_code"))) {
								// Only a success response is cached, and the raw body is stored so
								// initData can parse it the same way next time.
								SharePreferenceUtils.writeDefData("index_data", response.result);
								// With a cache already drawn, drawing again would append a second
								// copy of every section, because the lists and containers are only
								// added to.
								if (loadShowView) {
									initIndexData(response.result);
								}

							} else if (loadShowView) {
								// Error codes stay silent when cached content is already on
								// screen.
								showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							if (loadShowView) {
								showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (loadShowView) {
							mProgressHub.dismiss();
						}
						// Unlike the error-code path, a transport failure is reported even when
						// cached content is shown.
						showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
					}
				});

	}

	/**
	 * Parses in a fixed order: News, latest_books, latest_magazines, zgh_books, then columns. A
	 * missing key throws JSONException before showIndexView, leaving the earlier lists filled.
	 */
	public void initIndexData(String resultData) throws JSONException {
		JSONObject allData = new JSONObject(resultData);
		JSONObject result = allData.getJSONObject("result");
		JSONArray news_array = result.getJSONArray("News");
		for (int i = 0; i < news_array.length(); i++) {
			News news = News.getNewsInfo(news_array.getJSONObject(i));
			news_list.add(news);
		}
		JSONArray book_array = result.getJSONArray("latest_books");
		for (int i = 0; i < book_array.length(); i++) {
			JSONObject book_item = book_array.getJSONObject(i);
			// Every book entry in this method, including column books, gets zero vote counts
			// written into its JSON object before BookDetail.getBookDetail reads it.
			book_item.put("upvote_num", 0);
			book_item.put("downvote_num", 0);
			BookDetail bd = BookDetail.getBookDetail(book_item);
			book_detail_list.add(bd);
		}
		JSONArray magazines_array = result.getJSONArray("latest_magazines");
		for (int i = 0; i < magazines_array.length(); i++) {
			JSONObject book_item = magazines_array.getJSONObject(i);
			book_item.put("upvote_num", 0);
			book_item.put("downvote_num", 0);
			BookDetail bd = BookDetail.getBookDetail(book_item);
			magazine_list.add(bd);
		}
		JSONArray zgh_books_array = result.getJSONArray("zgh_books");
		for (int i = 0; i < zgh_books_array.length(); i++) {
			JSONObject book_item = zgh_books_array.getJSONObject(i);
			book_item.put("upvote_num", 0);
			book_item.put("downvote_num", 0);
			BookDetail bd = BookDetail.getBookDetail(book_item);
			zgh_list.add(bd);
		}
		// Each column keeps its id for its "more" link. Its book list is attached to the
		// ColumnInfo first and then filled in place through the same reference.
		JSONArray columns_list = result.getJSONArray("columns");
		for (int i = 0; i < columns_list.length(); i++) {
			JSONObject item = columns_list.getJSONObject(i);
			String name = item.getString("name");
			ColumnInfo columnInfo = new ColumnInfo();
			columnInfo.setName(name);
			columnInfo.setId(item.getString("id"));
			List<BookDetail> list = new ArrayList<BookDetail>();
			columnInfo.setBooks(list);
			JSONArray books = item.getJSONArray("list");
			for (int j = 0; j < books.length(); j++) {
				JSONObject book_item = books.getJSONObject(j);
				book_item.put("upvote_num", 0);
				book_item.put("downvote_num", 0);
				list.add(BookDetail.getBookDetail(book_item));
			}
			column_list.add(columnInfo);
		}
		showIndexView();
	}

	/**
	 * Only adds views and removes none, so it expects to run once per filled set of lists.
	 */
	protected void showIndexView() {
		// 5 dp converted to pixels for the current screen density.
		int d5p = CommonUtils.dip2px(getActivity(), 5.0F);
		for (int i = 0; i < magazine_list.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.simple_book_view, null);
			SimpleDraweeView sdv = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover);
			sdv.setTag(magazine_list.get(i).getBookId());
			sdv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag holds the book id; appending "" turns it into a String for
					// CommonUtils.jumpMagazine.
					CommonUtils.jumpMagazine(getActivity(), v.getTag()+"");
				}
			});
			sdv.setImageURI(Uri.parse(magazine_list.get(i).getCover()));
			// Odd positions (1, 3, ...) get 5 dp of left and right padding and even positions get
			// none, so with three covers only the second is inset.
			if (i % 2 != 0) {
				sdv.setPadding(d5p, 0, d5p, 0);
			}
			ll_index_magazine.addView(view);
		}

		for (int i = 0; i < book_detail_list.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.simple_book_view, null);
			SimpleDraweeView sdv = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover);
			sdv.setImageURI(Uri.parse(book_detail_list.get(i).getCover()));
			sdv.setTag(book_detail_list.get(i).getBookId());
			sdv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIntent.setClass(getActivity(), BookInfoActivity_.class);
					mIntent.putExtra("bookId", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			if (i % 2 != 0) {
				sdv.setPadding(d5p, 0, d5p, 0);
			}
			ll_index_book.addView(view);
		}

		// Each ranked book gets a full row with cover, title and synopsis, and the whole row is
		// clickable.
		for (BookDetail item : zgh_list) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.index_book_item, null);
			SimpleDraweeView iv_cover = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover);
			view.setTag(item.getBookId());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIntent.setClass(getActivity(), BookInfoActivity_.class);
					mIntent.putExtra("bookId", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			iv_cover.setImageURI(Uri.parse(item.getCover()));
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(item.getName());
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			tv_desc.setText(item.getSynopsis());
			ll_index_books.addView(view);
		}

		for (ColumnInfo info : column_list) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.index_column_book_item, null);
			TextView tv_column_title = (TextView) view
					.findViewById(R.id.tv_column_title);
			// The column's own "more" link, a view separate from the tv_zgh_more field; it opens
			// search filtered by this column's id.
			TextView tv_zgh_more = (TextView) view.findViewById(R.id.tv_zgh_more);
			tv_zgh_more.setTag(info.getId());
			tv_zgh_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(getActivity(), BookSearchActivity_.class);
					mIntent.putExtra("column_id", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			tv_column_title.setText(info.getName());

			SimpleDraweeView iv_cover1 = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover1);
			iv_cover1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A slot with no book keeps a null tag, so tapping an empty cover does
					// nothing.
					if (v.getTag() == null) {
						return;
					}
					mIntent.setClass(getActivity(), BookInfoActivity_.class);
					mIntent.putExtra("bookId", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			SimpleDraweeView iv_cover2 = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover2);
			iv_cover2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() == null) {
						return;
					}
					mIntent.setClass(getActivity(), BookInfoActivity_.class);
					mIntent.putExtra("bookId", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			SimpleDraweeView iv_cover3 = (SimpleDraweeView) view
					.findViewById(R.id.iv_cover3);
			iv_cover3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() == null) {
						return;
					}
					mIntent.setClass(getActivity(), BookInfoActivity_.class);
					mIntent.putExtra("bookId", v.getTag()+"");
					getActivity().startActivity(mIntent);
				}
			});
			List<BookDetail> bs = info.getBooks();
			// Books map to the three slots by position: index 0 to cover1, index 1 to cover2, and
			// every later index to cover3. With five books, cover3 ends up showing the fifth.
			for (int i = 0; i < bs.size(); i++) {
				BookDetail d = bs.get(i);
				if (i == 0) {
					iv_cover1.setTag(d.getBookId());
					iv_cover1.setImageURI(Uri.parse(d.getCover()));
				} else if (i == 1) {
					iv_cover2.setTag(d.getBookId());
					iv_cover2.setImageURI(Uri.parse(d.getCover()));
				} else {
					iv_cover3.setTag(d.getBookId());
					iv_cover3.setImageURI(Uri.parse(d.getCover()));
				}
			}
			ll_colums.addView(view);
		}

	}
	

	public void showToast(String content, int time) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The two book "more" links open the same search screen and differ only in the sort extra;
		// the magazine link opens the magazine screen with a null id.
		if(v==tv_book_more){
			Intent mIntent = new Intent(getActivity(), BookSearchActivity_.class);
			mIntent.putExtra("sort","publication_date");
			startActivity(mIntent);
		}else if(v==tv_zgh_more){
			Intent mIntent = new Intent(getActivity(), BookSearchActivity_.class);
			mIntent.putExtra("sort","zgh_rank");
			startActivity(mIntent);
		}else if(v == tv_magazine_more){
			CommonUtils.jumpMagazine(getActivity(), null);
		}
		
	}
}
