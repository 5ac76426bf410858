/*
 * Collects a consultation form of name, address, phone, email, theme and content, checks it in
 * submitCheck and, only when every check passes, posts it with submit and closes the screen on
 * success. A header label opens the dialer with a fixed number. Both a successful submit and the
 * back button set result code 1 before finishing, so the calling screen receives the same code
 * either way.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JieYiActivity extends BookBaseActivity implements View.OnClickListener {
	private ImageView headBack;
	private TextView headTitle;
	private ImageView headRight;
	private TextView tvDh;

	private TextView tvName;
	private TextView tvAddress;
	private TextView tvPhone;
	private TextView tvEmail;
	private TextView tvTheme;
	private TextView tvContent;
	private Button btnSubmit;

	/**
	 * Created once in onCreate, so submit can show it without a null check.
	 */
	public ProgressHUD mProgressHub = null;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jie_yi);
		mContext = this;
		mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",
				false);
		initView();
	}

	
	private void initView() {
		tvDh = (TextView) findViewById(R.id.tv_dh);
		tvDh.setOnClickListener(this);
		
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我的咨询");

		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		
		tvName = (TextView) findViewById(R.id.zx_name);
		tvAddress = (TextView) findViewById(R.id.zx_address);
		tvPhone = (TextView) findViewById(R.id.zx_phone);
		tvEmail = (TextView) findViewById(R.id.zx_email);
		tvTheme = (TextView) findViewById(R.id.zx_theme);
		tvContent = (TextView) findViewById(R.id.jian_yi_et);

		btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
	}

	private void submitCheck() {
		// Only the first failing check shows a toast. Empty fields are tested first in the order
		// name, address, email, phone, theme, content, then formats in the order address, name,
		// phone, email; a form with an empty email and a bad phone reports only the empty email.
		if (TextUtils.isEmpty(tvName.getText().toString())) {
			showToast("姓名不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
			showToast("联系地址不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(tvEmail.getText().toString())) {
			showToast("邮箱不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(tvPhone.getText().toString())) {
			showToast("手机号不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(tvTheme.getText().toString())) {
			showToast("咨询主题不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(tvContent.getText().toString())) {
			showToast("咨询内容不能为空！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkAddress(tvAddress.getText().toString())) {
			showToast("联系地址输入不正确！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkUserName(tvName.getText().toString())) {
			showToast("姓名输入不正确！", Toast.LENGTH_SHORT);
		} else if(!ValidationUtils.checkTelePhone(tvPhone.getText().toString())){
			showToast("手机号输入不正确！", Toast.LENGTH_SHORT);
		}else if(!ValidationUtils.checkEmail(tvEmail.getText().toString())){
			showToast("邮箱输入不正确！", Toast.LENGTH_SHORT);
		}else {
			submit();
		}
	}

	private void submit() {
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// uid is sent only for a logged-in member and did only when a registration id exists; all
		// form fields go out as typed, without trimming.
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("name", tvName.getText().toString());
		params.addBodyParameter("contact_address", tvAddress.getText().toString());
		params.addBodyParameter("mobile", tvPhone.getText().toString());
		params.addBodyParameter("email", tvEmail.getText().toString());
		params.addBodyParameter("theme", tvTheme.getText().toString());
		// type is always "01" for this form.
		params.addBodyParameter("type", "01");
		params.addBodyParameter("content", tvContent.getText().toString());
		WebUtils.sendPostMethodRequest("http://service.example/apiv2/api/Ask/SetNewAsk", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mProgressHub.dismiss();
						try {
							JSONObject obj = new JSONObject(response.result);
							// optString returns "" for a missing code, so a response without
							// return_code takes the else branch and shows return_msg, which may
							// then be empty. A body that is not JSON reaches the catch and shows
							// the network error toast.
							if ("I0001".equals(obj.optString("return_code"))) {
								showToast("提交成功！", Toast.LENGTH_SHORT);
								setResult(1);
								finish();
							} else {
								showToast(obj.optString("return_msg"),
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("网络异常,请重试！", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is dismissed on failure too, leaving the form usable for
						// another try.
						showToast("网络异常,请重试！", Toast.LENGTH_SHORT);
						mProgressHub.dismiss();
						super.onFailure(error, msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submitCheck();
			break;
		case R.id.tv_dh:
			Intent mIntent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			mIntent.setAction(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "021-00000");
			mIntent.setData(data);
			startActivity(mIntent);
			break;
		case R.id.head_img_back_no_horizontal_scrollview:
			// No break follows, so control falls into default, which does nothing.
			setResult(1);
			finish();
		default:
			break;
		}
	}
}
