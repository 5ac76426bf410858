/*
 * Drives the SMS verification step of phone-number registration. On start it registers a
 * "register.finish" receiver, binds the views and auto-clicks the send button, so a code request
 * goes out at once. The code request and the later check both post to the same validate endpoint,
 * with opt_type 0 or 1, and share the `type` field. A code request answered with E0005 broadcasts
 * "register.finish" with type 1, which this activity's own receiver turns into finish(). A
 * verified code with `type` 0 opens the name and password screen.
 */
package com.sh.labor.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.lidroid.xutils.util.LogUtils;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.CountDownButtonHelper;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户填写验证码界面
 */
public class UserWriteIdentifyingCodeActivity extends BookBaseActivity implements View.OnClickListener{
	
	private ImageView headBack, headRight;
	private TextView headTitle;
	private EditText etCode;
	private Button btnSendCode, btnNext;
	private TextView tvShowPhoneNumber;
	/**
	 * Set to 0 by each code request and to 1 when that request returns E0005; checkValidateCode
	 * reads it to choose between moving on and an already-registered toast.
	 */
	private int type;
	private Context mContext;
	/**
	 * Created once in onCreate, shown before each request and dismissed in both the success and
	 * failure callbacks.
	 */
	public ProgressHUD mProgressHub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_write_identifying_code);
		mContext = this;
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
		}
		// Registered before the automatic send, so an E0005 broadcast from that first request
		// already reaches this screen; onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter("register.finish"));
		// Must run before the performClick below: it assigns btnSendCode and sets its click
		// listener, which routes the simulated click to getValidateCode.
		initView();
		
		//界面加载的时候便发送短信
		btnSendCode.performClick();
	}
	
	/**
	 * 广播
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("register.finish".equals(intent.getAction())) {
				// Only type 1 closes the screen; a missing extra reads as 0 and is ignored.
				if (intent.getIntExtra("type", 0) == 1) {
					finish();
				}
			}
		}
	};

	private void initView() {
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("填写短信验证码");
		etCode = (EditText) findViewById(R.id.write_identifying_code_et_code);
		btnSendCode = (Button) findViewById(R.id.write_identifying_code_btn_send);
		btnNext = (Button) findViewById(R.id.write_identifying_code_btn_next);
		tvShowPhoneNumber = (TextView) findViewById(R.id.write_identifying_code_tv_show);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		// This text comes from the launching intent, but onResume runs right after onCreate and
		// replaces it with the stored phone.
		tvShowPhoneNumber
				.setText("请输入手机号" + getIntent().getStringExtra("phone") + "收到的短信验证码");
		btnSendCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	private void btnCountDown() {
		// Hands the send button to the countdown helper with 60 and 1; the finish listener is
		// empty, so nothing extra happens when it ends.
		CountDownButtonHelper mCountDownButtonHelper = new CountDownButtonHelper(
				btnSendCode, "", 60, 1);
		mCountDownButtonHelper
				.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					@Override
					public void finish() {
					}
				});
		mCountDownButtonHelper.start();
	}

	@Override
	protected void onResume() {
		// Same preference key that both requests send as mobile, so the prompt shows the number
		// being verified.
		tvShowPhoneNumber
				.setText("请输入手机号" + SharePreferenceUtils.getValue("phone", "")
						+ "收到的短信验证码");
		super.onResume();
	}

	/**
	 * 获取验证码
	 */
	private void getValidateCode() {
		// Starts each request in the not-registered state; only an E0005 reply changes it.
		type = 0;
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// A null or empty UID is sent as "0".
		params.addBodyParameter("uid", TextUtils.isEmpty(Constant.UID) ? "0"
				: Constant.UID);
		params.addBodyParameter("mobile",
				SharePreferenceUtils.getValue("phone", ""));
		params.addBodyParameter("vtype", "0");
		// opt_type 0 asks for a code to be sent; checkValidateCode sends opt_type 1 plus vcode for
		// the same mobile.
		params.addBodyParameter("opt_type", "0");
		WebUtils.sendPostMethodRequest("https://api.example/apiv2/api/validate/VCode", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressHub.dismiss();
				try {
					// Return codes other than I0001 and E0005 leave only the dismissed HUD, with
					// no message.
					JSONObject obj = new JSONObject(arg0.result);
					//I0001获取验证码成功
					if ("I0001".equals(obj.optString("return_code"))) {
						// Countdown starts only after the server confirms the code was sent.
						btnCountDown();
					} else if("E0005".equals(obj.optString("return_code"))){
						showToast(obj.optString("return_msg"), 0);
						// E0005: the server message is shown, type becomes 1 and the broadcast
						// below makes this activity finish itself.
						type = 1;
						Intent intent = new Intent("register.finish");
						intent.putExtra("type", 1);
						sendBroadcast(intent);
						
					}
				} catch (JSONException e) {
					// Unparseable replies are only logged; the user sees nothing.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				LogUtils.d(msg + "------------------------------------>");
				showToast("网络异常，请重试！", 0);
				super.onFailure(error, msg);
			}
		});

	}

	private void next() {
		if (TextUtils.isEmpty(etCode.getText().toString())) {
			showToast("验证码不能为空！", 0);
		} else {
			checkValidateCode();
		}
	}

	/**
	 * 验证码的检验
	 */
	private void checkValidateCode() {
		mProgressHub.show();
		RequestParams params = new RequestParams();

		// A logged-in member sends its uid; otherwise the registration id is sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		} else {
			params.addBodyParameter("uid", App.app.getRegId());
		}
		params.addBodyParameter("mobile",
				SharePreferenceUtils.getValue("phone", ""));
		params.addBodyParameter("vtype", "0");
		params.addBodyParameter("opt_type", "1");
		params.addBodyParameter("vcode", etCode.getText().toString());
		WebUtils.sendPostMethodRequest("https://api.example/apiv2/api/validate/VCode", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(arg0.result);
					if ("I0001".equals(obj.optString("return_code"))) {
						// Type 0 moves on to setting name and password; type 1 only reports that
						// the number is already registered.
						if (type == 0) {
							Intent intent = new Intent(mContext,
									UserSettingRegisterNamePwdActivity.class);
							startActivity(intent);
						} else {
							showToast("手机号码已注册！", 0);
						}
					} else if ("E0006".equals(obj.optString("return_code"))) {
						// E0006 means the entered code was rejected; other codes show nothing.
						Toast.makeText(mContext, "验证码错误！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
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

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			// The field is assigned at construction, so this always unregisters the receiver
			// registered in onCreate.
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, send requests a new code, and next checks the entered one after
		// the empty-input guard.
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.write_identifying_code_btn_send:
			getValidateCode();
			break;
		case R.id.write_identifying_code_btn_next:
			next();
			break;
		default:
			break;
		}
	}

}
