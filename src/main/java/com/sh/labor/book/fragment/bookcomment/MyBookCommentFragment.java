/*
 * Shows a paged list of comments for one book in an XListView, with a vote action on each comment.
 * Each onResume resets the page counter and the shared allComments list. It then calls
 * getCommentList, which posts a page request; the response adds parsed BookComment items to the
 * list and pushes them to the adapter through notifyData. The book id comes from the "bookId"
 * argument read in onCreateView, and the user id comes from shared preferences. Later pages load
 * through the list's load-more callback, while doZan posts a vote and writes the returned count
 * onto the tapped view.
 */
package com.sh.labor.book.fragment.bookcomment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.BookCommentActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.BookCommentAdatper;
import com.sh.labor.book.model.BookComment;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.ui.customer.xlistview.XListView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookCommentFragment extends Fragment implements XListView.IXListViewListener{

	public XListView lv_my_comments;
	public ProgressHUD mProgressHub;

	/**
	 * Read from the "bookId" fragment argument in onCreateView and sent as target_id in the list
	 * request.
	 */
	private String book_id;

	private BookCommentActivity bookCommentActivity;

	private BookCommentAdatper bookCommentAdapter;

	/**
	 * Next page number to request; reset to 1 in onResume and advanced only after a full page of
	 * 10.
	 */
	private int page=1;
	
	/**
	 * Accumulates every fetched page; the adapter is given this same list object.
	 */
	private List<BookComment> allComments=new ArrayList<>();


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BookCommentActivity; any other host throws
		// ClassCastException on attach.
		bookCommentActivity=(BookCommentActivity)activity;
	}

	public BookCommentActivity getBookCommentActivity(){
		return bookCommentActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_book_comment_fragment, container, false);

		lv_my_comments=(XListView)view.findViewById(R.id.lv_my_comments);

		mProgressHub = CommonUtils.createProgressDialog(getActivity(), "提交评价信息中...", false);

		// Pull-to-refresh is turned off, so only load-more at the bottom of the list fires the
		// listener.
		lv_my_comments.setPullLoadEnable(true);
        lv_my_comments.setXListViewListener(this);
        lv_my_comments.setPullRefreshEnable(false);

		book_id=getArguments().getString("bookId");
		
		return view;
	}

	@Override
	public void onRefresh() {
		// No data is reloaded here; after 2000 ms mHandler only resets the list's indicators.
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onLoadMore() {
		// The request is asynchronous, so the load-more indicator below is stopped before its
		// response arrives.
		getCommentList();
		lv_my_comments.stopRefresh();
        lv_my_comments.stopLoadMore();
        lv_my_comments.setRefreshTime("刚刚");
	}

	/**
	 * Any message, whatever its what code, stops both indicators and stamps the refresh time.
	 */
	public Handler mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            lv_my_comments.stopRefresh();
	            lv_my_comments.stopLoadMore();
	            lv_my_comments.setRefreshTime("刚刚");
	        }
	    };

		@Override
		public void onResume() {
			super.onResume();
			// Resetting here makes each return to the screen refetch from page 1 instead of
			// appending to old rows; notifyData shows the emptied list first.
			page=1;
			allComments.clear();
			notifyData();
			getCommentList();
		}

	private void getCommentList(){
	    	
		RequestParams params=new RequestParams();
		params.addBodyParameter("target_id", book_id);
		// An empty string is sent when no user id has been stored.
		params.addBodyParameter("uid", SharePreferenceUtils.getData("data", "id", ""));
		params.addBodyParameter("page", ""+page);
		params.addBodyParameter("page_size", "10");
		params.addBodyParameter("sort", "release_time");
		params.addBodyParameter("order", "desc");
		
		WebUtils.sendPostMethodRequest("http://comments.example/apiv2/api/comment/querylist",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							JSONObject obj = new JSONObject(response.result);
							if ("I0001".equals(obj.getString("return_code"))) {

								JSONArray array=obj.getJSONArray("list");
								if(array.length()!=0){
									// A page of exactly 10 (the page_size) means more may exist.
									// For example, 10 items move page from 1 to 2 and keep
									// load-more on, while 7 items leave page as is and turn
									// load-more off.
									if(array.length()==10){
										page+=1;
									}
									lv_my_comments.setPullLoadEnable(array.length()==10);
									for(int i=0;i<array.length();i++){
										allComments.add(BookComment.getBookComment(array.getJSONObject(i)));
									}
									notifyData();
								}else{
									// An empty list leaves page and load-more untouched and only
									// shows a toast.
									Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getActivity(), obj.getString("return_msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing return_code or list key is only logged,
							// and the list stays as it was.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "获取评论信息失败,请重试!", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void notifyData(){


		// The adapter is created once with this fragment and allComments; later calls hand back
		// the same list and redraw.
		if(bookCommentAdapter==null){
			bookCommentAdapter=new BookCommentAdatper(this, allComments);
			lv_my_comments.setAdapter(bookCommentAdapter);
		}else{
			bookCommentAdapter.setList(allComments);
			bookCommentAdapter.notifyDataSetChanged();
		}
	}
	
	public void doZan(TextView tv){
		
		// An empty stored id means no user is logged in.
		String uid=SharePreferenceUtils.getData("data", "id", "");
		
		if(TextUtils.isEmpty(uid)){
			
			// With no user, the login screen opens with loginFlag "exit" instead of a vote being
			// sent.
			Intent mIntent=new Intent(getActivity(), LoginActivity_.class);
			mIntent.putExtra("loginFlag", "exit");
			startActivity(mIntent);

		}else{

			mProgressHub.show();
			RequestParams params=new RequestParams();

			params.addBodyParameter("uid", uid);
			// The tapped view's tag holds the comment id, which is used as the vote target.
			params.addBodyParameter("target_id",""+tv.getTag());
			params.addBodyParameter("target_type","10");
			params.addBodyParameter("isLike","1");

			// tv is passed as the callback's user tag so onSuccess can update that exact view
			// through getUserTag.
			WebUtils.sendPostMethodRequest("http://comments.example/apiv2/api/vote/save",
					params, new RequestCallBack<String>(tv) {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {

						// Dismissed first so the dialog closes on every success path, including an
						// unknown return code or a JSON error.
						mProgressHub.dismiss();

						JSONObject obj=new JSONObject(response.result);

						if("I0001".equals(obj.getString("return_code"))){
							
							// The text is replaced with the server's upvote_num total, not
							// incremented locally.
							int upvote_num=obj.getJSONObject("result").getInt("upvote_num");
    						 
							 TextView tv=(TextView)getUserTag();
							 tv.setText(upvote_num+"");

						}else if("W0002".equals(obj.getString("return_code"))){
							
							// W0002 shows the server message; any other code leaves the view
							// unchanged without notice.
							Toast.makeText(getActivity(), obj.getString("return_msg"), Toast.LENGTH_SHORT).show();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mProgressHub.dismiss();
					Toast.makeText(getActivity(), "网络异常,请重试!", Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

}
