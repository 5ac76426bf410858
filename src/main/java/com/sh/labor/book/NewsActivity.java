/*
 * Shows a web page in a ProgressWebView, with a bottom bar for likes, favourites, comments and
 * course booking, plus a share popup. Intent extras drive the screen: url and optional postData
 * choose between POST and GET, title sets the header, news_title and img_url feed the share popup,
 * and code, ID and course_name identify the item. When type is "game" the bar and the share icon
 * are hidden. Otherwise counts are queried and validateQueryStatus turns the server's audit status
 * into the booking button's text, and onClick then branches on that text. Pages can report game
 * scores through a JavaScript bridge named jsObj, and result code 100 from a child activity reruns
 * the status query.
 */
package com.sh.labor.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.sh.labor.book.ui.customer.view.ProgressWebView;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;
import com.umeng.socialize.UMShareAPI;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BookBaseActivity implements View.OnClickListener {
	/**
	 * Used for the login jump as is; the booking branch replaces it with a new intent.
	 */
	private Intent mIntent = new Intent();
	private ImageView head_img_back_no_horizontal_scrollview, headRight;
	private ImageView imgZan, imgComment, imgCollect;
	private TextView zanCount, collectCount, headTitle;
	private LinearLayout bottomLayout, shareLayout;
	private Button yyButtonLayout;
	public FrameLayout customViewContainer;
	public ProgressWebView wv_news;
	private Intent bdIntent;
	private IdenticalUtils iUtils;
	private String title, id, type, model;
	private OperatePopupWindow pop;
	/**
	 * These "" defaults are overwritten in init by the extras, which can be null.
	 */
	private String newsTitle = "", imgUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		wv_news = (ProgressWebView) findViewById(R.id.wv_news);
		customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		// This instance carries a loading message and supplies the progress dialog, the count
		// queries and the like/favourite actions.
		iUtils = new IdenticalUtils(this, "正在加载..");
		bdIntent = getIntent();
		String postData = getIntent().getStringExtra("postData");
		String url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// newsTitle and imgUrl have to be read before initView, because initView passes them to
		// the share popup.
		newsTitle = bdIntent.getStringExtra("news_title");
		imgUrl = bdIntent.getStringExtra("img_url");
		// initView has to run before headTitle, bottomLayout and the other views below are used.
		initView();
		if (TextUtils.isEmpty(title)) {
			headTitle.setText("新闻详情");
		} else {
			headTitle.setText(title);
		}

		// 获取id
		if (!"".equals(getIntent().getStringExtra("ID")) && getIntent().getStringExtra("ID") != null) {
			id = getIntent().getStringExtra("ID");
		}

		// Settings are applied before the first load so JavaScript is already enabled when the
		// page starts running.
		initSettings();

		// The bridge is registered before loading so page scripts can call jsObj as soon as they
		// run.
		wv_news.addJavascriptInterface(new JavaScriptInterface(), "jsObj");

		// A non-empty postData sends a POST to url; otherwise url is loaded with a plain GET.
		if (postData != null && !"".equals(postData)) {
			wv_news.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
		} else {
			wv_news.loadUrl(url);
		}

		wv_news.setCustomViewContainer(customViewContainer);
		iUtils.initProgressView();

		if ("game".equals(getIntent().getStringExtra("type"))) {
			bottomLayout.setVisibility(View.GONE);
			headRight.setVisibility(View.GONE);
		} else {
			// Fills the like and favourite icons and counts, and may adjust the booking button,
			// the bottom bar and the share icon for the item in the code extra.
			iUtils.queryZanCommentCount(bdIntent.getStringExtra("code"), "01", imgZan, imgCollect, zanCount, collectCount, yyButtonLayout, bottomLayout, headRight);
			validateQueryStatus();
		}

	}

	private void initView() {
		bottomLayout = (LinearLayout) findViewById(R.id.news_bottom_layout);
		imgZan = (ImageView) findViewById(R.id.news_zan);
		imgComment = (ImageView) findViewById(R.id.news_comment);
		imgCollect = (ImageView) findViewById(R.id.news_collect);
		head_img_back_no_horizontal_scrollview = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		yyButtonLayout = (Button) findViewById(R.id.kv_yy_layout);
		zanCount = (TextView) findViewById(R.id.news_zan_count);
		collectCount = (TextView) findViewById(R.id.news_collect_count);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headRight.setImageResource(R.drawable.news_share);
		// The share popup gets newsTitle in both of its text arguments and the url extra as the
		// link.
		pop = new OperatePopupWindow(this, this, newsTitle, newsTitle, getIntent().getStringExtra("url"), imgUrl);
		imgZan.setOnClickListener(this);
		head_img_back_no_horizontal_scrollview.setOnClickListener(this);
		imgCollect.setOnClickListener(this);
		yyButtonLayout.setOnClickListener(this);
		imgComment.setOnClickListener(this);
		headRight.setOnClickListener(this);
		// Downloads are not handled in the WebView; each one is passed as an ACTION_VIEW intent to
		// whatever app claims the URL.
		wv_news.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});

	}

	private void initSettings() {
		WebSettings ws = wv_news.getSettings();

		ws.setSupportZoom(true);// 支持缩放
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setUseWideViewPort(true);

	}

	/**
	 * 当Activity销毁时的回调
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onCreate failed before wv_news was assigned.
		if (wv_news != null) {
			wv_news.destroy();
		}
	}

	/**
	 * 拦截返回键事件，网页可后退时先后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back first walks the WebView history and consumes the key, returning false; only when
		// there is no history does the default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_news.canGoBack()) {
			wv_news.goBack();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the share SDK first so its share and login callbacks still arrive.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result code 100 from a child screen, such as the booking screen, refreshes the booking
		// button; other codes are ignored here.
		case 100:
			validateQueryStatus();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends a POST with function_code 03, the item code and, when known, uid and did, then shows
	 * the audit status on the booking button. The progress dialog is dismissed in both callbacks.
	 * A return_code other than I0001, or a status outside -1..2, leaves the button as it was.
	 */
	public void validateQueryStatus() {
		iUtils.showProgressDialog();// 弹出进度条
		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("function_code", "03");
		params.addBodyParameter("code", bdIntent.getStringExtra("code"));
		WebUtils.sendPostMethodRequest("http://api.example/apiv2/api/Validate/QueryStatus", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iUtils.dismissProgressDialog();// 消除
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// optString yields "" for a missing field, so a response without return_code
					// falls through quietly instead of throwing.
					if ("I0001".equals(obj.optString("return_code"))) {
						//-1：未预约；0待审核；1审核通过；2审核拒绝；
						int status = obj.optInt("audit_status");
						if(status==-1){
							yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.red1));
							yyButtonLayout.setText("预约课程");
						}else if(status==0){
							yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.gray_1));
							yyButtonLayout.setText("审核中");
						}else if(status==1){
							yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.gray_1));
							yyButtonLayout.setText("预约成功");
						}else if(status==2){
							// A rejected booking (status 2) shows a toast and makes the button
							// offer booking again, the same as status -1.
							showToast("申请未通过，请重新预约！", 0);
							yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.red1));
							yyButtonLayout.setText("预约课程");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iUtils.dismissProgressDialog();// 消除
				showToast("网络异常，请重试！", 0);
				super.onFailure(error, msg);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			// The page's androidClose function is called before leaving, and result 200 tells the
			// caller the screen was closed from the header.
			wv_news.loadUrl("javascript:androidClose()");
			setResult(200);
			finish();
			break;
		case R.id.head_img_right_no_horizontal_scrollview:
			pop.showAtLocation(shareLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			pop.update();
			break;
		case R.id.news_zan:
			iUtils.helpCommentPublic(bdIntent.getStringExtra("code"), "0101", imgZan, zanCount);
			break;
		case R.id.news_comment:
			showToast("暂不支持评论！", 0);
			break;
		case R.id.news_collect:
			iUtils.helpCommentPublic(bdIntent.getStringExtra("code"), "0102", imgCollect, collectCount);
			break;
		case R.id.kv_yy_layout:
			 // The button text is the state: these literals must match exactly the texts set in
			 // validateQueryStatus, or taps fall through to the booking branch.
			 if ("预约成功".equals(yyButtonLayout.getText())) {
			 showToast("已经预约成功", 0);
			 }else if("审核中".equals(yyButtonLayout.getText())){
				 showToast("正在审核", 0);
			 }else {
			 // Users who are not logged in are sent to login and stay on this page, so they can
			 // book after returning.
			 if (App.app.getMemberInfo() == null) {
			 Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			 mIntent.setClass(this, LoginActivity_.class);
			 startActivity(mIntent);
			 } else {
				
			 // The booking screen gets the item ID and the course_name extra, and this page
			 // finishes so it is not left underneath.
			 mIntent = new Intent(this, GylxActivity.class);// 跳转到评论页
			 mIntent.putExtra("ID", id);
			 mIntent.putExtra("course_name",
			 bdIntent.getStringExtra("course_name"));
			 startActivity(mIntent);
			 finish();
			 }
			
			 }
			 break;
		}
	}

	/**
	 * js和android交互的类
	 */
	final class JavaScriptInterface {

		public JavaScriptInterface() {
		}

		/**
		 * Page scripts call this as jsObj.getGameResult(score, gameId). The score is posted with
		 * uid and did when known plus the app version. Success with I0001 is silent, and any other
		 * return_code shows return_msg; getString throws when a field is missing, and the catch
		 * only logs the error.
		 */
		@JavascriptInterface
		public void getGameResult(int score, String gameId) {

			LogUtils.d(score + "------->" + gameId + "---------->");
			RequestParams params = new RequestParams();
			if (App.app.getMemberInfo() != null) {
				params.addBodyParameter("uid", App.app.getUid());
			}
			if (App.app.getRegId() != null) {
				params.addBodyParameter("did", App.app.getRegId());
			}
			params.addBodyParameter("vid", App.app.getVersionName());
			// Concatenating with "" turns a null gameId into the text "null" rather than failing.
			params.addBodyParameter("game_id", "" + gameId);
			params.addBodyParameter("game_score", "" + score);

			WebUtils.sendPostMethodRequest(WebUtils.getRequestUrl("Game/AddGameRecord"), params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject obj = new JSONObject(response.result);
						if ("I0001".equals(obj.getString("return_code"))) {
						} else {
							showToast(obj.getString("return_msg"), 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					showToast("网络异常，保存失败!", 0);
					super.onFailure(error, msg);
				}
			});

		}
	}

}
