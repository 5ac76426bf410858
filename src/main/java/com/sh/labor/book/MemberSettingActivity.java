/*
 * Member card activation screen built with AndroidAnnotations: the layout and the annotated views
 * are bound before init runs, and one click handler serves both the back arrow and the activate
 * button. memberAct checks the three fields and shows a toast for the first empty one. It posts
 * card number, birthday and mobile to the member/activate endpoint only when all three are filled.
 * Failed requests show a retry toast.
 */
package com.sh.labor.book;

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
import com.sh.labor.book.utils.WebUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.member_setting_activity)
public class MemberSettingActivity extends BookBaseActivity {

	@ViewById
	public TextView tv_head_back, tv_head_title, tv_right;

	@ViewById
	public EditText et_sign_mobile,et_birthday,et_member_cardno;

	@ViewById
	public Button btn_member_act;

	/**
	 * AfterViews runs after the ViewById fields are injected, so the views are non-null here.
	 */
	@AfterViews
	public void init(){
		tv_head_title.setText("个人设置");
		// The right-hand header item is hidden because this screen has no action for it.
		tv_right.setVisibility(View.GONE);
	}

	@Click({R.id.tv_head_back,R.id.btn_member_act})
	public void onMyClick(View view){
		switch (view.getId()){
			case R.id.tv_head_back:
				finish();
				break;
			case R.id.btn_member_act:
				memberAct();
				break;
		}
	}

	public void memberAct(){
		// Checked in order card number, birthday, mobile; for example, with the card and mobile
		// both empty only the card-number toast appears. isEmpty rejects "" but accepts spaces.
		if(TextUtils.isEmpty(et_member_cardno.getText().toString())){
			showToast("会员卡号不能为空",Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(et_birthday.getText().toString())){
			showToast("生日不能为空",Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(et_sign_mobile.getText().toString())){
			showToast("登记手机号码不能为空",Toast.LENGTH_SHORT);
		}else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("member_card",et_member_cardno.getText().toString());
			params.addBodyParameter("birthday",et_birthday.getText().toString());
			params.addBodyParameter("mobile",et_sign_mobile.getText().toString());
			// The full URL comes from WebUtils.getRequestUrl applied to the relative path.
			WebUtils.sendPostMethodRequest(WebUtils.getRequestUrl("member/activate"), params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jb = new JSONObject(responseInfo.result);
						String result_code = jb.getString("return_code");
						if("I0001".equals(result_code)){

						}
					} catch (JSONException e) {
						// Malformed responses are only logged, and the user sees nothing.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					showToast("网络异常,请重试!",Toast.LENGTH_SHORT);
				}
			});
		}
	}
}
