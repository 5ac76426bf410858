/*
 * Shows the comments of one book, whose id arrives as the "bookId" intent extra, and lets the user
 * post a new one. Two tab fragments share the container fl_book_comment_content. The all-comments
 * fragment is added at start. The my-comments fragment is created only on its first selection, and
 * only for a logged-in user. After that, tabs switch by showing and hiding. The header's right
 * button opens a popup, built once, whose send button calls doComment; that method posts to the
 * server and, on success, closes the popup and makes the all-comments fragment reload.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.fragment.bookcomment.BookAllCommentFragment;
import com.sh.labor.book.fragment.bookcomment.MyBookCommentFragment;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.book_comment_activity)
public class BookCommentActivity extends BookBaseActivity {
	@ViewById
	public TextView tv_head_title, tv_head_back, tv_right, tv_all_comment, tv_my_comment;
	@ViewById
	public LinearLayout ll_comment_act_root;
	private BookAllCommentFragment bookAllCommentFragment;
	private MyBookCommentFragment myBookCommentFragment;
	private String book_id;
	private EditText et_comm;
	private LinearLayout ll_commment_area;
	private PopupWindow popupWindow;

	@AfterViews
	public void initData() {
		// The dialog is created once here and reused by doComment, which shows it before each
		// request and dismisses it in both callbacks.
		mProgressHub = CommonUtils.createProgressDialog(this, "提交评论中...", false);
		tv_head_title.setText("书籍评论");
		book_id = getIntent().getStringExtra("bookId");
		tv_right.setVisibility(View.VISIBLE);
		// The text is cleared so that only the add-comment drawable on the right edge is shown.
		tv_right.setText("");
		tv_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_comment, 0);
		bookAllCommentFragment = new BookAllCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bookId", book_id);
		bookAllCommentFragment.setArguments(bundle);
		// Only the all-comments tab is attached here; changeTab assumes this fragment exists and
		// never adds it again.
		getFragmentManager().beginTransaction().add(R.id.fl_book_comment_content, bookAllCommentFragment).commit();
	}

	@Click({ R.id.tv_head_back, R.id.tv_all_comment, R.id.tv_my_comment, R.id.tv_right })
	public void onMyClick(View view) {
		switch (view.getId()) {
			case R.id.tv_head_back:
				finish();
				break;
			case R.id.tv_all_comment:
			case R.id.tv_my_comment:
				// Each tab's view tag carries its type: "1" selects all comments, and any other
				// number selects the user's own comments.
				changeTab(Integer.valueOf("" + view.getTag()));
				break;
			case R.id.tv_right:
				// An empty id makes the popup send a top-level comment rather than a reply.
				showCommentView("");
				break;
		}
	}

	/**
	 * Type 1 shows all comments. Any other type needs a user id stored under "id" in the "data"
	 * preferences. When that id is empty, the login screen opens with loginFlag "exit", and the
	 * tab backgrounds and fragments stay as they were.
	 */
	public void changeTab(int type) {
		if (type == 1) {
			tv_all_comment.setBackgroundResource(R.drawable.book_comm_left_press);
			tv_my_comment.setBackgroundResource(R.drawable.book_comm_right);
			getFragmentManager().beginTransaction().show(bookAllCommentFragment).commit();
			if (myBookCommentFragment != null)
				getFragmentManager().beginTransaction().hide(myBookCommentFragment).commit();
		} else {
			String uid = SharePreferenceUtils.getData("data", "id", "");
			if (TextUtils.isEmpty(uid)) {
				Intent mIntent = new Intent(this, LoginActivity_.class);
				mIntent.putExtra("loginFlag", "exit");
				startActivity(mIntent);
			} else {
				tv_all_comment.setBackgroundResource(R.drawable.book_comm_left);
				tv_my_comment.setBackgroundResource(R.drawable.book_comm_right_pressed);
				// The first selection builds and adds the fragment with the same book id; later
				// selections reuse it, so its loaded state survives tab switches.
				if (myBookCommentFragment == null) {
					myBookCommentFragment = new MyBookCommentFragment();
					Bundle bundler = new Bundle();
					bundler.putString("bookId", book_id);
					myBookCommentFragment.setArguments(bundler);
					getFragmentManager().beginTransaction().add(R.id.fl_book_comment_content, myBookCommentFragment).commit();
				}
				getFragmentManager().beginTransaction().show(myBookCommentFragment).commit();
				getFragmentManager().beginTransaction().hide(bookAllCommentFragment).commit();
			}
		}
	}

	/**
	 * The popup is built once and then reused. The cid passed on that first build is stored as the
	 * send button's tag and read back on each click.
	 */
	public void showCommentView(String cid) {
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.book_comment_popupwindow, null);
			et_comm = (EditText) view.findViewById(R.id.et_comm);
			ll_commment_area = (LinearLayout) view.findViewById(R.id.ll_commment_area);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					et_comm.setText("");
				}
			});
			TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
			tv_send.setTag(cid);
			tv_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//评论/回复
					doComment("" + v.getTag(), et_comm.getText().toString());
				}
			});

			// The window fills the screen, and setFocusable(true) below lets its EditText receive
			// keyboard input.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			et_comm.setFocusable(true);
			et_comm.setFocusableInTouchMode(true);
			et_comm.requestFocus();
			
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// ADJUST_RESIZE shrinks the popup when the keyboard opens, so the input row stays
			// above it; the semi-transparent colour dims the screen behind.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setBackgroundDrawable(dw);


		}

		// The popup is anchored to the bottom of the activity root and shown on every call,
		// whether it was just built or reused.
		popupWindow.showAtLocation(ll_comment_act_root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Empty content is checked before login. The toast text depends on cid: an empty cid gives the
	 * comment message, and any other cid gives the reply message. A user who is not logged in is
	 * sent to login and no request is made.
	 */
	public void doComment(String cid, String content) {
		String msg = "回复内容不能为空!";
		if (TextUtils.isEmpty(cid)) {
			msg = "评论内容不能为空!";
		}
		if (TextUtils.isEmpty(content)) {
			showToast(msg, 0);
		} else {
			String uid = SharePreferenceUtils.getData("data", "id", "");
			if (TextUtils.isEmpty(uid)) {
				CommonUtils.gotoLoginForLogin(this);
			} else {
				mProgressHub.setMsg("提交评论中...");
				mProgressHub.show();
				RequestParams params = new RequestParams();
				// uid and did are sent only when member info and a registration id exist; reply_id
				// is always sent and stays empty for a top-level comment.
				if (App.app.getMemberInfo() != null) {
					params.addBodyParameter("uid", App.app.getUid());
				}
				if (App.app.getRegId() != null) {
					params.addBodyParameter("did", App.app.getRegId());
				}
				params.addBodyParameter("vid", App.app.getVersionName());
				params.addBodyParameter("target_id", book_id);
				params.addBodyParameter("target_type", "10");
				params.addBodyParameter("content", content);
				params.addBodyParameter("reply_id", cid);
				WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/comment/save", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							// The dialog is dismissed before parsing, so it closes even when the
							// JSON parse throws.
							mProgressHub.dismiss();
							String result = response.result;
							JSONObject object = new JSONObject(result);
							// Only return_code "I0001" counts as success. Any other code, or a
							// parse error, leaves the popup open with the typed text so the user
							// can retry.
							if ("I0001".equals(object.getString("return_code"))) {
								popupWindow.dismiss();
								et_comm.setText("");
								// These three calls refresh only the all-comments fragment; the
								// my-comments fragment is not reloaded.
								bookAllCommentFragment.initComment();
								bookAllCommentFragment.getHotComment();
								bookAllCommentFragment.getCommentList();
								showToast("评论成功!", 0);
							} else {
								showToast("评论失败,请重试!", 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("评论失败,请重试!", 0);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure also keeps the popup and its text in place.
						mProgressHub.dismiss();
						showToast("网络异常,请重试!", 0);
					}
				});
			}
		}
	}
}
