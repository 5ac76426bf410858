/*
 * Drives the first step of a forgotten-password flow. The user enters a phone number, requests a
 * verification code, then submits the code for checking before moving on to the password reset
 * screen. Both requests post to the same validate endpoint with vtype 2; opt_type 0 requests a
 * code and opt_type 1 checks one. One shared progress dialog is shown before each request and
 * dismissed in both callbacks. A receiver registered in onCreate and unregistered in onDestroy
 * lets a broadcast close this screen.
 */
package com.sh.labor.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.CountDownButtonHelper;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneNumberActivity extends BookBaseActivity implements View.OnClickListener {

	private EditText etPhone;
	private EditText etCode;
	private Button btnSend;
	private Button btnNext;
	private Context mContext;
	private TextView headTitle;
	private ImageView headBack;
	public ProgressHUD mProgressHub = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_phone_number);
		mContext = this;

		mProgressHub = CommonUtils.createProgressDialog(mContext, "正在获取数据", false);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(receiver, new IntentFilter("forget.finish"));
		initView();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("忘记密码");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		btnSend = (Button) findViewById(R.id.btn_send);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		
	}

	/**
	 * Called only after the server accepts a code request; the finish listener does nothing, so
	 * resetting the button is left to the helper.
	 */
	private void btnCountDown() {
		CountDownButtonHelper helper = new CountDownButtonHelper(btnSend, "",60, 1);
		helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			
			@Override
			public void finish() {
			}
		});
		helper.start();
	}

	/**
	 * 获取验证码
	 */
	private void getValidateCode() {
		// Checks run in order, first for an empty number and then for its format, and only a
		// number that passes both triggers the request.
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			showToast("手机号不能为空！", 0);
		} else if (!ValidationUtils.checkTelePhone(etPhone.getText().toString())) {
			showToast("手机号码格式不正确！", 0);
		} else {
			mProgressHub.show();
			RequestParams params = new RequestParams();
			if (App.app.getMemberInfo() != null) {
				params.addBodyParameter("uid", App.app.getUid());
			}

			if (App.app.getRegId() != null) {
				params.addBodyParameter("did", App.app.getRegId());
			}
			params.addBodyParameter("vid", App.app.getVersionName());
			params.addBodyParameter("mobile", etPhone.getText().toString());
			params.addBodyParameter("vtype", "2");
			params.addBodyParameter("opt_type", "0");
			WebUtils.sendPostMethodRequest("https://api.bookapp.example/apiv2/api/validate/VCode", params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mProgressHub.dismiss();
					try {
						JSONObject obj = new JSONObject(responseInfo.result);
						// On success the send button starts its countdown; otherwise the server's
						// return_msg is shown.
						if ("I0001".equals(obj.optString("return_code"))) {
							btnCountDown();
						} else {
							showToast(obj.optString("return_msg"), 0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("数据异常，请重试！", 0);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mProgressHub.dismiss();
					showToast("网络异常，请重试！", 0);
					super.onFailure(error, msg);
				}
			});
		}
	}
	
	/**
	 * 验证码检验性提交
	 */
	private void submitCheck() {
		// Only emptiness is checked locally; whether the code is correct is left to the server.
		if (TextUtils.isEmpty(etCode.getText().toString())) {
			showToast("验证码不能为空！", 0);
		} else {
			checkValidateCode();
		}
	}

	private void checkValidateCode() {
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// Unlike the code request, uid comes from Constant.UID with "0" as the fallback, and
		// neither did nor vid is sent.
		params.addBodyParameter("uid", TextUtils.isEmpty(Constant.UID) ? "0" : Constant.UID);
		params.addBodyParameter("mobile", etPhone.getText().toString());
		params.addBodyParameter("vtype", "2");
		params.addBodyParameter("opt_type", "1");
		params.addBodyParameter("vcode", etCode.getText().toString());
		WebUtils.sendPostMethodRequest("https://api.bookapp.example/apiv2/api/validate/VCode", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// On success the reset screen receives type 2, the title, and the phone and
					// code exactly as entered.
					if ("I0001".equals(obj.optString("return_code"))) {
						Intent intent = new Intent(mContext, ReSetPasswordActivity_.class);
						intent.putExtra("type", 2);
						intent.putExtra("title", "忘记密码");
						intent.putExtra("phone", etPhone.getText().toString());
						intent.putExtra("code", etCode.getText().toString());
						startActivity(intent);
					} else if ("E0006".equals(obj.optString("return_code"))) {
						Toast.makeText(mContext, "验证码错误！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据异常，请重试！", 0);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				showToast("网络异常，请重试！", 0);
				super.onFailure(error, msg);
			}
		});
	}
	

	// 收到 forget.finish 广播且 type 为 1 时关闭界面
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again even though the filter already limits it; a missing type
			// extra reads as 0 and is ignored.
			if ("forget.finish".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", 0);
				if (type == 1) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Must pair with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the send, next and back views that initView registers.
		switch (v.getId()) {
		case R.id.btn_send:
			getValidateCode();
			break;
		case R.id.btn_next:
			submitCheck();
			break;
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		default:
			break;
		}
	}
}
