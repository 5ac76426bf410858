/*
 * Signs a member in with a user name and password. AndroidAnnotations binds the layout and the
 * @ViewById fields before initData runs, and routes taps on the listed ids to onClick. doLogin
 * checks both fields and posts them to the login endpoint with device and version values. On a
 * success code it stores the returned member JSON in preferences and in App.app, then closes.
 * onStart, onRestart and onResume each finish the screen whenever App.app already holds a member.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.login_activity)
public class LoginActivity extends BookBaseActivity {
	@ViewById
	public TextView tv_head_back;
	@ViewById
	public TextView tv_head_title;
	@ViewById
	public TextView tv_right;
	@ViewById
	public EditText et_uname;
	@ViewById
	public EditText et_pwd;
	@ViewById
	public Button btn_login;
	private Intent mIntent = new Intent();
	private TextView tvForget;
	/**
	 * This comes from the "loginFlag" extra. "info" makes a successful login report RESULT_OK to
	 * the caller, "exit" just closes, and null or any other value sets no result.
	 */
	private String loginFlag;

	@AfterViews
	public void initData() {
		// doLogin shows this dialog, and both network callbacks dismiss it.
		mProgressHub = CommonUtils.createProgressDialog(this, "登录中...", true);
		tv_head_title.setText("登录");
		loginFlag = getIntent().getStringExtra("loginFlag");
		tv_right.setVisibility(View.GONE);
		tvForget = (TextView) findViewById(R.id.tv_forget);
	}

	/**
	 * Only the ids listed here are wired to onClick by the annotation processor, so a view that is
	 * not named never reaches this switch.
	 */
	@Click({ R.id.tv_head_back, R.id.tv_register, R.id.tv_forget,
			R.id.btn_login })
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_head_back:
			this.finish();
			break;
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.tv_register:
			mIntent.setClass(this, UserRegisterActivity.class);
			startActivity(mIntent);
			break;
		case R.id.tv_forget:
			intent = new Intent(this, CheckPhoneNumberActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void doLogin() {
		// The user name is checked first, so when both fields are empty only the user-name message
		// appears. No request is sent in either case.
		if (TextUtils.isEmpty(et_uname.getText().toString())) {
			showToast("用户名不能为空", Toast.LENGTH_SHORT);
			return;
		} else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
			showToast("密码不能为空", Toast.LENGTH_SHORT);
			return;
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", et_uname.getText().toString());
		params.addBodyParameter("password", et_pwd.getText().toString());
		// uid is added only for an existing member, and did only when a registration id exists.
		// vid and register_id are always added.
		if (App.app.getMemberInfo() != null)
			params.addBodyParameter("uid", App.app.getUid());
		if (App.app.getRegId() != null)
			params.addBodyParameter("did", App.app.getRegId());
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("register_id", App.app.getRegId());
		WebUtils.sendPostMethodRequest("https://api.example/apiv2/api/member/login", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The dialog is dismissed before parsing, so it also closes when a
							// JSONException sends control to the catch block.
							mProgressHub.dismiss();
							JSONObject obj = new JSONObject(responseInfo.result);
							// getString throws JSONException when return_code is missing. That
							// lands in the catch and shows the network-error toast.
							if ("I0001".equals(obj.getString("return_code"))) {
								JSONObject member_obj = obj
										.getJSONObject("result");
								MemberInfo memberInfo = MemberInfo
										.getMemberInfo(member_obj);
								if (memberInfo != null) {
									// The whole "result" object is saved under "user" and the
									// member id under "id" in the "data" store, and the same
									// member becomes current in App.app.
									SharePreferenceUtils.writeData("data",
											"user", member_obj.toString());
									SharePreferenceUtils.writeData("data",
											"id", memberInfo.getId());
									App.app.setMemberInfo(memberInfo);
									showToast("登录成功!", Toast.LENGTH_SHORT);
									if ("info".equals(loginFlag)) {
										setResult(RESULT_OK);
									}
									finish();
								}
								// This runs whether or not a member was parsed. With flag "info"
								// or "exit" the screen closes even when getMemberInfo gives null;
								// with any other flag and no member it stays open.
								if ("info".equals(loginFlag)) {
									setResult(RESULT_OK);
									finish();
								} else if ("exit".equals(loginFlag)) {
									finish();
								}
							} else if ("E0001".equals(obj
									.getString("return_code"))) {
								showToast(obj.getString("return_msg"),
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mProgressHub.dismiss();
						showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If a member has been set meanwhile, for example while the register or reset screens were
		// on top, login closes itself as soon as it comes back.
		if (App.app.getMemberInfo() != null) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (App.app.getMemberInfo() != null) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (App.app.getMemberInfo() != null) {
			finish();
		}
	}
}
