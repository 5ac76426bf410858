/*
 * Last registration step: it validates the nickname, user name and password fields, then posts
 * them with device and version ids to the register endpoint. On the success code it stores the
 * returned member in preferences and App, opens ZcBdyhkActivity, broadcasts "register.finish" with
 * type 1 so UserRegisterActivity closes, and finishes itself. Any other code shows the server's
 * message, and a network failure shows a retry toast.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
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
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingRegisterNamePwdActivity extends BookBaseActivity implements View.OnClickListener{

	private ImageView headBack;
	private TextView headTitle;
	private EditText etNickName,etPwd,etConfirmPwd,etUserName;
	private Button btnFinish;
	private Context mContext;
	public ProgressHUD mProgressHub = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting_register_name_pwd);
		mContext = this;

		// Built once per activity, then shown and dismissed around each submit.
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
		}
		initView();
	}

	private void initView() {
		headBack = (ImageView)findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView)findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("设置用户名密码");
		etNickName = (EditText) findViewById(R.id.register_setting_name);
		etPwd = (EditText) findViewById(R.id.register_setting_pwd);
		btnFinish = (Button) findViewById(R.id.register_setting_finish);
		btnFinish.setOnClickListener(this);
		etConfirmPwd = (EditText) findViewById(R.id.register_setting_pwd_confirm);
		etUserName = (EditText)findViewById(R.id.register_setting_user_name);
		// Clicks on this field reach onClick but match no case, so they have no effect.
		etUserName.setOnClickListener(this);
	}

	/**
	 * Checks run top to bottom and only the first failure shows a toast: each field empty,
	 * passwords equal, character rules on both names, then the password rule on both entries. For
	 * example, with all four fields filled and passwords "abc" and "abd", it stops at the mismatch
	 * before any ValidationUtils call.
	 */
	private void checkEmpty() {
		if (TextUtils.isEmpty(etNickName.getText().toString())) {
			showToast("用户名不能为空！", Toast.LENGTH_SHORT);
		} else if(TextUtils.isEmpty(etPwd.getText().toString())) {
			showToast("密码不能为空！", Toast.LENGTH_SHORT);
		} else if(TextUtils.isEmpty(etUserName.getText().toString())) {
			showToast("用户名不能为空！", Toast.LENGTH_SHORT);
		} else if(TextUtils.isEmpty(etConfirmPwd.getText().toString())) {
			showToast("确认密码不能为空！", Toast.LENGTH_SHORT);
		} else if(!etPwd.getText().toString().equals(etConfirmPwd.getText().toString())){
			showToast("两次密码输入不一致！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkNickName(etNickName.getText().toString())){
			showToast("昵称不能包含特殊字符！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkNickName(etUserName.getText().toString())){
			showToast("用户名不能包含特殊字符！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkPassWord(etPwd.getText().toString())){
			showToast("新密码输入不合法！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkPassWord(etConfirmPwd.getText().toString())){
			showToast("确认密码输入不合法！", Toast.LENGTH_SHORT);
		} else {
			submitUserInfo ();
		}
	}
	private void submitUserInfo(){
		mProgressHub.show();
		String path = "https://service.example/apiv2/api/User/Register";
		RequestParams params = new RequestParams();
		// uid and did are sent only when they are available; vid and the form fields are always
		// sent.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("nick_name",etNickName.getText().toString());//昵称
		params.addBodyParameter("user_pass" ,etPwd.getText().toString());//登录密码
		// mobile comes from the "phone" preference that UserRegisterActivity writes, and
		// register_id likewise falls back to an empty string when it is absent.
		params.addBodyParameter("mobile",SharePreferenceUtils.getValue("phone",""));//手机号码
		params.addBodyParameter("user_name",etUserName.getText().toString());//用户名
		params.addBodyParameter("register_id",SharePreferenceUtils.getValue("register_id",""));
		WebUtils.sendPostMethodRequest(path, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed first, so the spinner also goes away when parsing below fails.
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String code = obj.optString("return_code");
					// Only "I0001" counts as success; any other code shows return_msg.
					if ("I0001".equals(code)) {
						showToast("注册成功！", Toast.LENGTH_SHORT);
						JSONObject userObj = obj.optJSONObject("result");
						MemberInfo user = MemberInfo.getMemberInfo(userObj);
						// The member is kept in preference file "data" under "user" (the full
						// JSON) and "id", and set on App so screens such as UserDetailActivity
						// read it.
						if (user != null) {
							SharePreferenceUtils.writeData("data", "user", userObj.toString());
							SharePreferenceUtils.writeData("data", "id", user.getId());
							App.app.setMemberInfo(user);
						}
						startActivity(new Intent(UserSettingRegisterNamePwdActivity.this, ZcBdyhkActivity.class));
						//发送注册成功广播，关闭注册页面
						Intent intent = new Intent("register.finish");
						intent.putExtra("type", 1);
						mContext.sendBroadcast(intent);
						// After the broadcast, finishing here leaves ZcBdyhkActivity in front,
						// with this screen and UserRegisterActivity closed.
						finish();
					} else {
						showToast(obj.optString("return_msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					// A malformed body is only logged: no toast appears and the screen stays open.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				mProgressHub.dismiss();
				showToast("网络异常，请重试！", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview://返回
			finish();
			break;
		case R.id.register_setting_finish://完成
			checkEmpty();
			break;
		}
	}

}
