/*
 * Shows the comments for one item and lets the user reply from a bottom popup. The launching
 * intent's "code" extra keys both the comment-list fragment and the posted comment.
 * showCommentView builds the popup once, then retags its send button with the target comment id on
 * every call. Send passes that tag and the typed text to doComment, which checks the text and
 * login before posting. On success it closes the popup, clears the input and has the fragment
 * reload its comments, so initView must have created the fragment first.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.fragment.bookcomment.NewsCommentFragment;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends BookBaseActivity implements View.OnClickListener {
	private Context mContext;
	private Intent bdIntent;
	private ProgressHUD mProgressHub;

	private TextView headTitle;
	private ImageView headBack,headRight;
	private NewsCommentFragment commentFragment;
	
	private LinearLayout commentRayout, popLayout;
	private PopupWindow popupWindow;
	private EditText et_comm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		mContext = this;
		// One progress dialog is created here and reused; doComment changes its message before
		// each submit.
		mProgressHub = CommonUtils.createProgressDialog(mContext, "正在加载", false);
		bdIntent = getIntent();
		initView();
	}
	
	private void initView(){
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("评论");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);
		
		commentRayout = (LinearLayout) findViewById(R.id.news_comment_ll);
		popLayout = (LinearLayout) findViewById(R.id.pop_ll);
		commentFragment = new NewsCommentFragment();
		Bundle bd = new Bundle();
		// The same "code" extra is later sent as target_id, so the fragment lists comments for the
		// item being commented on.
		bd.putString("bookId", bdIntent.getStringExtra("code"));
		commentFragment.setArguments(bd);
		getFragmentManager().beginTransaction().replace(R.id.news_comment_ll,commentFragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * cid is the id of the comment being replied to; the popup and its listeners are built only on
	 * the first call.
	 */
	public void showCommentView(final String cid){
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.book_comment_popupwindow, null);
			et_comm = (EditText) view.findViewById(R.id.et_comm);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					popupWindow.dismiss();
					et_comm.setText("");
				}
			});
			TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
			tv_send.setTag(cid);
			tv_send.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Concatenation turns a null tag into the string "null" instead of passing
					// null on.
					doComment(""+v.getTag(), et_comm.getText().toString());
				}
			});
			popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, false);
			// Focusable lets the EditText receive keyboard input, and outside touches are enabled
			// for the popup.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			et_comm.setFocusable(true);
			et_comm.setFocusableInTouchMode(true);
			et_comm.requestFocus();
			// A dark, partly transparent fill (alpha 0xb0 of 0xff, about 69% opaque) behind the
			// popup content.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// ADJUST_RESIZE asks the window to resize for the soft keyboard, so the input row is
			// not hidden behind it.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setBackgroundDrawable(dw);
		}
		// the popup is reused, so the reply target must follow the latest call
		popupWindow.getContentView().findViewById(R.id.tv_send).setTag(cid);
		popupWindow.showAtLocation(popLayout, Gravity.BOTTOM, 0, 0);
	}

	public void doComment(String cid, String content) {
		// Empty text only shows a toast; nothing is sent and the popup stays open.
		if (TextUtils.isEmpty(content)) {
			showToast("回复内容不能为空!",Toast.LENGTH_SHORT);
		}else{
			// Login is judged by the stored "id" in the "data" preferences; the uid actually
			// posted comes from App.app.
			String uid = SharePreferenceUtils.getData("data", "id", "");
			if (TextUtils.isEmpty(uid)) {
				CommonUtils.gotoLoginForLogin(NewsCommentActivity.this);
			}else{
				mProgressHub.setMsg("提交评论中...");
				mProgressHub.show();
				RequestParams params = new RequestParams();
				// uid and did are sent only when available; the remaining fields, including
				// target_type "10", are always sent.
				if (App.app.getMemberInfo() != null) {
					params.addBodyParameter("uid", App.app.getUid());
				}
				if (App.app.getRegId() != null) {
					params.addBodyParameter("did", App.app.getRegId());
				}
				params.addBodyParameter("vid", App.app.getVersionName());
				params.addBodyParameter("target_id", bdIntent.getStringExtra("code"));
				params.addBodyParameter("target_type", "10");
				params.addBodyParameter("content", content);
				params.addBodyParameter("reply_id", cid);
				WebUtils.sendPostMethodRequest("http://comments.example/apiv2/api/comment/save", params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> response) {
								try {
									// Dismissed before parsing so the spinner closes even if the
									// body is not valid JSON.
									mProgressHub.dismiss();
									JSONObject backObject = new JSONObject(response.result);
									// Only return_code "I0001" counts as success; any other code
									// just closes the spinner and leaves the popup and text as
									// they were.
									if ("I0001".equals(backObject.getString("return_code"))) {
										
										popupWindow.dismiss();
										et_comm.setText("");
										// Reloads the fragment's comment data so the new comment
										// shows without leaving the screen.
										commentFragment.initComment();
										commentFragment.getHotComment();
										commentFragment.getCommentList();
										showToast("评论成功!",Toast.LENGTH_SHORT);
									}

								} catch (JSONException e) {
									// A malformed body or missing return_code lands here and is
									// reported as a failed submit.
									e.printStackTrace();
									showToast("评论提交失败,请重试!", Toast.LENGTH_SHORT);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// On a network failure the popup and typed text are kept, so the
								// user can press send again.
								mProgressHub.dismiss();
								showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
							}
						});
			}
		}
	}
}
