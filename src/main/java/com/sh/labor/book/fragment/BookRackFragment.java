/*
 * Shows the signed-in user's saved books in a swipe-to-delete list and keeps a local database copy
 * in step with the server. On every resume getFavoriteBooks loads rows from the activity's adao
 * store; if there are none it fetches the whole list from the server, appends it to hotBooks,
 * saves it locally and then shows it. Swiping a row and tapping its delete item asks the server to
 * remove the favorite, and on success drops the local row, the list entry and the book's cached
 * file. Loading is skipped when no user id is stored.
 */
package com.sh.labor.book.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.BookInfoActivity_;
import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.RackBookAdapter;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的书架
 *
 */
public class BookRackFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView tv_head_back,tv_right,tv_head_title;
	private ListView lv_books;
	private TextView tv_empty;
	private SwipeMenuListView mSwipeListView;
	/**
	 * Never changed in the shown code, so every request asks for the first page.
	 */
	private int pageIndex = 1;//请求页数
	private RelativeLayout rl_empty;
	private RackBookAdapter rackBookAdapter;
	/**
	 * Set in onAttach; its adao field is the local store that every load and delete goes through,
	 * so attachment must happen before onResume.
	 */
	public MainActivity mainActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
	}

	/**
	 * Created in onCreateView and shown only while getWebData's request is in flight; both
	 * callbacks dismiss it.
	 */
	public ProgressHUD mProgressHub = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.bookrack_fragment, container, false);
		tv_head_back=(TextView) view.findViewById(R.id.tv_head_back);
		tv_right=(TextView) view.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.INVISIBLE);
		rl_empty=(RelativeLayout)view.findViewById(R.id.rl_empty);
		tv_head_title=(TextView) view.findViewById(R.id.tv_head_title);
		tv_empty=(TextView)view.findViewById(R.id.tv_empty);
		mSwipeListView=(SwipeMenuListView)view.findViewById(R.id.lv_books);
		tv_empty.setText("您的书架空空如也");
		tv_head_title.setText("我的书架");
		initSwipeMenuListView();
		mSwipeListView.setEmptyView(rl_empty);
		tv_head_back.setOnClickListener(this);
		mSwipeListView.setOnItemClickListener(this);
		// A recreated view starts without an adapter, so the first notifyList call builds a new
		// one and binds it to the new list view.
		rackBookAdapter=null;
		mProgressHub = CommonUtils.createProgressDialog(getActivity(), "数据同步中...", true);
		return view;
	}

	/**
	 * 初始化滑动删除菜单
	 */
	private void initSwipeMenuListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(App.getContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		mSwipeListView.setMenuCreator(creator);

		mSwipeListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position, SwipeMenu menu,
												int index) {
						switch (index) {
							case 0:// 删除
								// The menu holds a single delete item, so index 0 is the only
								// case; position indexes hotBooks directly, which matches the rows
								// only while notifyList has handed the adapter that same list.
								cancelRackBook(hotBooks.get(position),position);
								break;
						}
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void cancelRackBook(final BookDetail bookDetail,final int position) {
		String uid = SharePreferenceUtils.getData("data", "id", "");
		String cancelFavoriteUrl = "http://api.example/apiv2/api/favorite/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("target_id", bookDetail.getBookId());
		params.addBodyParameter("target_type", "10");
		params.addBodyParameter("flag", "0");
		WebUtils.sendPostMethodRequest(cancelFavoriteUrl, params,
				new RequestCallBack<String>(bookDetail) {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject obj=new JSONObject(response.result);
							// Only a response whose return_code is I0001 changes anything; other
							// codes and unparsable bodies leave the list as it is.
							if("I0001".equals(obj.getString("return_code"))){
								BookDetail bd = (BookDetail) getUserTag();
								String return_msg=obj.getString("return_msg");
								Toast.makeText(getActivity(), return_msg,Toast.LENGTH_SHORT).show();
								boolean delete=mainActivity.adao.delete(bd);
								// The row leaves hotBooks and its cached book file is deleted only
								// when the local database delete reports success; the adapter is
								// refreshed either way.
								if (delete) {
									hotBooks.remove(position);
									bd.getBookPath(getCachePath(getActivity())).delete();
								}
								rackBookAdapter.setList(hotBooks);
								rackBookAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(App.app, "网络异常,请重试!",Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * applyDimension multiplies by the display density and the cast truncates, so at density 1.5
	 * the 90dp menu width becomes 135 pixels.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	/**
	 * 获取书籍数据
	 */
	public void getWebData(){
		if (!TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", ""))) {
			mProgressHub.show();
			String getBookUrl="http://api.example/apiv2/api/favorite/querylist";
			RequestParams params=new RequestParams();
			// The very large page size with page 1 asks for the whole favorite list in one
			// response.
			params.addBodyParameter("PageSize", pageSize+"");
			params.addBodyParameter("PageIndex", pageIndex+"");
			params.addBodyParameter("uid", SharePreferenceUtils.getData("data", "id", ""));
			WebUtils.sendPostMethodRequest(getBookUrl, params,
					new RequestCallBack<String>(){
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								mProgressHub.dismiss();
								if(!TextUtils.isEmpty(responseInfo.result)){
									JSONObject result=new JSONObject(responseInfo.result);
									if("I0001".equals(result.getString("return_code"))){
										JSONArray array = result.getJSONArray("list");
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.getJSONObject(i);
											// Rows are appended; when reached through
											// getFavoriteBooks the local store was empty, so
											// hotBooks holds no earlier rows.
											hotBooks.add(BookDetail.getMyBookDetail(obj));
										}
										// The fetched rows are written to the local store so later
										// resumes read them from there instead of the server.
										mainActivity.adao.saveAll(hotBooks );
									}
									// notifyList runs for any parsable non-empty body, including
									// one with a failing return_code, so the empty view can
									// appear.
									notifyList();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							mProgressHub.dismiss();
							Toast.makeText(App.app,"网络异常请重试",Toast.LENGTH_LONG).show();
						}
					});
		}
	}
	public void initData(){
		getFavoriteBooks();
	}
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
	public void notifyList(){
		// The adapter is created lazily on the first load after onCreateView; later loads hand it
		// the current hotBooks, which getFavoriteBooks may have replaced with a new list object.
		if (rackBookAdapter ==null) {
			rackBookAdapter=new RackBookAdapter(getActivity(), hotBooks);
			mSwipeListView.setAdapter(rackBookAdapter);
		}else{
			rackBookAdapter.setList(hotBooks);
			rackBookAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_head_back:
				getActivity().finish();
				break;

			default:
				break;
		}

	}

	public int pageSize=100000000;
	private List<BookDetail> hotBooks= new ArrayList<>();
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent mIntent=null;
		mIntent=new Intent(getActivity(),BookInfoActivity_.class);
		mIntent.putExtra("bookId",hotBooks.get(position).getBookId());
		getActivity().startActivity(mIntent);
	}

	/**
	 * 获取存在本地的收藏
	 *
	 */
	public void getFavoriteBooks() {
		if (!TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", ""))) {
			hotBooks.clear();
			// findAll returns a list that replaces hotBooks, so the clear above affects only the
			// previous list object.
			hotBooks=mainActivity.adao.findAll(BookDetail.class);
			if (hotBooks.size() == 0) {
				getWebData();
			} else {
				notifyList();
			}
		}
	}

	/**
	 * 获取缓存文件夹的路径
	 */
	public String getCachePath(Context cxt) {
		File file = CommonUtils.getFilePath(cxt);
		File newFile = new File(file, "books");
		// mkdirs also creates missing parent folders; the path is returned whether or not creation
		// succeeded.
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		return newFile.getAbsolutePath();
	}

}
