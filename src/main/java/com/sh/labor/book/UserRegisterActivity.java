/*
 * First registration step: it checks the entered phone number, stores it in preferences under
 * "phone" and opens the verification-code screen. It stays open listening for the
 * "register.finish" broadcast and closes itself when one arrives with type 1.
 * UserSettingRegisterNamePwdActivity sends that broadcast after a successful registration. The
 * receiver is registered in onCreate and unregistered in onDestroy.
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

import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.ValidationUtils;

public class UserRegisterActivity extends BookBaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView headBack, headRight;
	private TextView headTitle;
	private EditText etPhone;
	private Button btnNext;
	private TextView agreementService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		mContext = this;
		// The receiver field is already set at this point, because its initializer runs when the
		// object is constructed, before onCreate.
		registerReceiver(receiver, new IntentFilter("register.finish"));
		initView();
	}

	private void initView() {
		headBack = (ImageView)findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView)findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("注册");
		etPhone = (EditText)findViewById(R.id.register_et_phone);
		btnNext = (Button)findViewById(R.id.register_btn_next);
		agreementService = (TextView)findViewById(R.id.register_agreement_service);

		headRight = (ImageView)findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE); //隐藏右键
		
		btnNext.setOnClickListener(this);
		agreementService.setOnClickListener(this);
	}

	private void next() {
		checkEmpty();
	}

	/**
	 * Checks run in order and stop at the first failure: empty input first, then the
	 * ValidationUtils format test; only a number that passes is saved and moves on.
	 */
	private void checkEmpty() {
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkTelePhone(etPhone.getText().toString())){
			showToast("手机号码格式不正确！", Toast.LENGTH_SHORT);
		} else {
			Intent intent = new Intent(mContext,UserWriteIdentifyingCodeActivity.class);
			// Saved under "phone" so the final registration step can send it as the mobile
			// parameter.
			SharePreferenceUtils.writeDefData("phone",etPhone.getText().toString());
			startActivity(intent);
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("register.finish".equals(intent.getAction())) {
				int type = intent.getIntExtra("type", 0);
				// A missing type defaults to 0, and that or any value other than 1 leaves this
				// screen open.
				if (type == 1){
					finish();
				}
			}

		}
	};

	@Override
	protected void onDestroy() {
		if (receiver != null) {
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
		switch (v.getId()) {
			case R.id.head_img_back_no_horizontal_scrollview://注册 返回
				finish();
				break;
			case R.id.register_btn_next://下一步
				next();
				break;
			case R.id.register_agreement_service:
				//用户协议
				Intent mIntent = new Intent(this, com.sh.labor.book.NewsActivity.class);
				mIntent.putExtra("url", "http://service.example/apiv2/sygjsm/yhxy");
				mIntent.putExtra("title", "用户服务协议");
				mIntent.putExtra("type", "game");
				startActivity(mIntent);
				break;
			default:
				break;
		}
	}
}
