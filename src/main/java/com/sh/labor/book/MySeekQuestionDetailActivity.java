/*
 * Shows one submitted question and, once it is answered, its reply. The caller passes a "title"
 * extra for the header and a "code" extra, which getData posts to the server along with the user
 * and device ids. On a success code the JSON "result" is parsed into an AskInfoDetail, and
 * refreshView fills the fields. The status field decides whether the reply block or the swhf block
 * is visible. A tap on tvDh opens the phone dialer with a fixed number.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class MySeekQuestionDetailActivity extends BookBaseActivity implements OnClickListener {

	private ImageView headBack;
	private ImageView headRight;
	private TextView headTitle;
	private TextView tvDh;
	private Context mContext;

	private ProgressHUD mProgress;

	/**
	 * This is the launching intent. initView and getData both read its extras, so it must be set
	 * before either of them runs.
	 */
	private Intent bdIntent;
	
	private TextView name,phone,email,theme,seekContent,replyContent;
	private RelativeLayout replyContentLayout,swhfContentLayout;
	
	private AskInfoDetail infoDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_seek_question_detail);
		mContext = this;
		// The progress dialog is created once here and then reused by getData.
		mProgress = CommonUtils.createProgressDialog(mContext, "正在加载中..", false);
		bdIntent = getIntent();
		initView();
		getData();
	}

	private void initView() {
		tvDh = (TextView) findViewById(R.id.tv_dh);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText(bdIntent.getStringExtra("title"));
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		tvDh.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);

		name = (TextView)findViewById(R.id.detail_name);
		phone = (TextView)findViewById(R.id.detail_phone);
		email = (TextView)findViewById(R.id.detail_email);
		theme = (TextView)findViewById(R.id.detail_theme);
		seekContent = (TextView)findViewById(R.id.detail_zx_content);
		replyContentLayout = (RelativeLayout)findViewById(R.id.detail_reply_content_layout);
		swhfContentLayout = (RelativeLayout)findViewById(R.id.detail_swhf_layout);
		replyContent = (TextView)findViewById(R.id.detail_reply_content);
		
	}

	private void getData() {
		mProgress.show();
		RequestParams params = new RequestParams();

		String id = bdIntent.getStringExtra("code");
		System.out.println(id);
		//需要用到的变量
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid",App.app.getUid());
		}
		// did is sent only when a push registration id exists, and uid (above) only when a member
		// profile is cached; vid is always sent.
		if(App.app.getRegId()!=null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid",App.app.getVersionName());

		params.addBodyParameter("code", bdIntent.getStringExtra("code"));
		WebUtils.sendPostMethodRequest("https://api.example/apiv2/api/Ask/QueryDetail", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog closes on every response, including ones whose code is not a success.
				mProgress.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Any other return_code leaves the screen unfilled with no message: infoDetail
					// stays null and refreshView is never called.
					if("I0001".equals(jsonObject.optString("return_code"))){
						// optString("result") hands the nested object to AskInfoDetail as JSON
						// text.
						infoDetail = AskInfoDetail.getObjectFromJson(jsonObject.optString("result").toString());
						refreshView();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				mProgress.dismiss();
				// On a network failure the fields stay empty; only the toast explains why.
				showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
				super.onFailure(error, msg);
			}
		});
	}

	/**
	 * Requires a non-null infoDetail; it is only called after a successful parse.
	 */
	private void refreshView() {
		name.setText(infoDetail.getName());
		phone.setText(infoDetail.getMobile());
		email.setText(infoDetail.getEmail());
		theme.setText(infoDetail.getTheme());
		seekContent.setText(infoDetail.getContent());
		int status = infoDetail.getStatus();
		System.out.println(status);
		// Status 1 shows the reply layout with its text and hides swhfContentLayout. Status 0 does
		// the reverse and blanks the reply on a light grey background. Any other status leaves
		// both layouts as the layout file set them.
		if(infoDetail.getStatus() == 1){
			replyContentLayout.setVisibility(View.VISIBLE);
			swhfContentLayout.setVisibility(View.GONE);
			replyContent.setText(infoDetail.getReplyContent());
		} else if(infoDetail.getStatus() == 0){
			replyContentLayout.setVisibility(View.GONE);
			swhfContentLayout.setVisibility(View.VISIBLE);
			replyContent.setText("");
			replyContent.setBackgroundColor(Color.parseColor("#f0f0f0"));
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.tv_dh:
			Intent mIntent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000"));
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

}
