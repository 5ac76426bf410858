/*
 * Loads one question record by the "code" extra and shows its fields, plus either the reply or a
 * not-yet-replied panel. onCreate stores the launching intent, binds the views, then starts the
 * request. The success callback parses the "result" object into infoDetail and calls refreshView.
 * The back button just finishes.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.AskInfoDetail;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:问题详情Activity
 */
public class LianXiQuestionNoDetailsActivity extends BookBaseActivity implements
		View.OnClickListener {
	private TextView headTitle;
	private TextView tvZx;
	private ImageView headBack;
	private Context mContext;
	private ProgressHUD mProgress;
	private Intent bdIntent;
	private TextView name;
	private TextView phone;
	private TextView email;
	private TextView theme;
	private TextView seekContent;
	private TextView replyContent;
	private RelativeLayout replyContentLayout;
	private RelativeLayout swhfContentLayout;
	/**
	 * Set only when the server returns a success code; refreshView reads it and is called only
	 * after it is assigned.
	 */
	private AskInfoDetail infoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_seek_question_detail);
		mContext = this;
		mProgress = CommonUtils.createProgressDialog(mContext, "正在加载中..",
				false);
		// Both initView (reads "title") and getData (reads "code") use this, so it must be
		// assigned before either runs.
		bdIntent = getIntent();
		initView();
		// Runs after initView because refreshView writes into views that initView binds.
		getData();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText(bdIntent.getStringExtra("title"));
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		tvZx = (TextView) findViewById(R.id.tv_zx);
		name = (TextView) findViewById(R.id.detail_name);
		phone = (TextView) findViewById(R.id.detail_phone);
		email = (TextView) findViewById(R.id.detail_email);
		theme = (TextView) findViewById(R.id.detail_theme);
		seekContent = (TextView) findViewById(R.id.detail_zx_content);
		replyContentLayout = (RelativeLayout) findViewById(R.id.detail_reply_content_layout);
		swhfContentLayout = (RelativeLayout) findViewById(R.id.detail_swhf_layout);
		replyContent = (TextView) findViewById(R.id.detail_reply_content);
		tvZx.setText("主题");
	}

	private void getData() {
		mProgress.show();
		RequestParams params = new RequestParams();
		String code = bdIntent.getStringExtra("code");
		System.out.println(code);
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("code", bdIntent.getStringExtra("code"));
		WebUtils.sendPostMethodRequest("http://api.union.example/apiv2/api/Ask/QueryDetail",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mProgress.dismiss();
						JSONObject obj = null;
						try {
							obj = new JSONObject(response.result);
							// Only return_code "I0001" is treated as success. Other codes show a
							// fixed toast rather than the server's message.
							if ("I0001".equals(obj.optString("return_code"))) {
								// The "result" member is taken as a string and parsed by
								// AskInfoDetail.getObjectFromJson.
								infoDetail = AskInfoDetail
										.getObjectFromJson(obj
												.optString("result").toString());
								refreshView();
							} else {
								showToast("加载失败，请重试！", Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("加载失败，请重试！", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgress.dismiss();
						showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
						super.onFailure(error, msg);
					}
				});
	}

	/**
	 * Requires infoDetail to be non-null; getData calls it only after a successful parse.
	 */
	private void refreshView() {
		name.setText(infoDetail.getName());
		phone.setText(infoDetail.getMobile());
		email.setText(infoDetail.getEmail());
		theme.setText(infoDetail.getTheme());
		seekContent.setText(infoDetail.getContent());
		// infoDetail.getStatus() == 0未回复；1已回复；
		int status = infoDetail.getStatus();
		System.out.println(status);
		// Status 1 shows the reply layout with the reply text; status 0 shows the other panel and
		// blanks the reply. Any other value leaves both layouts as the XML defines them.
		if (infoDetail.getStatus() == 1) {
			replyContentLayout.setVisibility(View.VISIBLE);
			swhfContentLayout.setVisibility(View.GONE);
			replyContent.setText(infoDetail.getReplyContent());
		} else if (infoDetail.getStatus() == 0) {
			replyContentLayout.setVisibility(View.GONE);
			swhfContentLayout.setVisibility(View.VISIBLE);
			replyContent.setText("");
			// Colors the reply view gray even though its layout is hidden in this branch.
			replyContent.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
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
}
