/*
 * Collects a name, phone, address and postal code for an activity registration and posts them to
 * the server. Tapping the back icon closes the screen, and tapping submit runs doPost. doPost
 * checks the fields in a fixed order, shows a loading dialog and sends a form POST through
 * WebUtils. On a success code the reply message is handed to LyFkActivity and this screen closes.
 * Otherwise the server's message or a network-error toast is shown.
 */
package com.sh.labor.book.activity.skt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.lyb.LyFkActivity;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_skt_hd_form)
public class SktHdFormActivity extends BaseActivity {

	@ViewInject(R.id._tv_title)
	private TextView _tv_title;

	@ViewInject(R.id._tv_back)
	private TextView _tv_back;

	@ViewInject(R.id._iv_back)
	private ImageView _iv_back;

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_phone)
	private EditText et_phone;

	@ViewInject(R.id.et_address)
	private EditText et_address;

	@ViewInject(R.id.et_zip_code)
	private EditText et_zip_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void initData() {
		// The text back label is hidden, so only the _iv_back icon, handled in click, closes the
		// screen.
		_tv_back.setVisibility(View.GONE);
		_tv_title.setText("活动报名");
	}

	@Event({R.id._iv_back, R.id.submit_tv})
	private void click(View v) {
		// Submit is the last case, so its missing break changes nothing.
		switch(v.getId()) {
		case R.id._iv_back:
			finish();
			break;
			case R.id.submit_tv:
				doPost();
		}
	}

	private void doPost() {
		String name = et_name.getText().toString();
		String phone = et_phone.getText().toString();
		String address = et_address.getText().toString();
		String zip_code = et_zip_code.getText().toString();
		// Checks stop at the first failure and show one short toast, in this order: empty name,
		// empty phone, phone rejected by ValidationUtils.checkTelPhone, then empty address. The
		// postal code is never checked and may be sent empty.
		if(TextUtils.isEmpty(name)) {
			showToast("姓名不能为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(phone)) {
			showToast("手机不能为空", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkTelPhone(phone)) {
			showToast("手机号不合法", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(address)) {
			showToast("地址不能为空", Toast.LENGTH_SHORT);
		} else {
			showLoadingDialog();
			String url = WebUtils.getRequestUrl("api2/ConsultingInfoApi/PostRegistrationActivityInfo");
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("user_name", name);
			params.addBodyParameter("user_phone", phone);
			params.addBodyParameter("user_address", address);
			params.addBodyParameter("user_zip_code", zip_code);
			// The activity id comes from the "activityInfoId" extra of the launching intent.
			params.addBodyParameter("activityInfoId", getIntent().getStringExtra("activityInfoId"));
			WebUtils.doPost(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						// The dialog is dismissed before parsing, so a JSONException below still
						// leaves it closed, though no toast is shown.
						dismissLoadingDialog();
						JSONObject jsonObject = new JSONObject(result);
						// getInt throws when return_code is missing or not numeric, which lands in
						// the catch. On the success path optString gives an empty string instead
						// of throwing when return_msg is absent.
						if(WebUtils.SUCCESS_ID == jsonObject.getInt("return_code")) {
							LyFkActivity.start(mContext, jsonObject.optString("return_msg"));
							finish();
						} else {
							showToast(jsonObject.getString("return_msg"), Toast.LENGTH_LONG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// Any transport failure hides the dialog and shows a generic "network error"
					// toast.
					dismissLoadingDialog();
					showToast("网络异常", Toast.LENGTH_SHORT);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		}
	}
}
