/*
 * Asks the server for the user's status on one function and opens the screen that fits the reply.
 * checkStatus shows a progress dialog and posts the function code with a user id. The callback
 * routes on return_code and, for a logged-in member, on the parsed status value: status -1 leads
 * to an enrollment screen, other values to a success or status screen. An I0001 reply with no
 * signed-in member leads to the login screen. Codes "01" and "02" choose between two flows, and
 * "02" adds legal-aid extras.
 */
package com.sh.labor.book.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.App;
import com.sh.labor.book.EnrollmentActivity;
import com.sh.labor.book.JoinApplicationStatusActivity;
import com.sh.labor.book.LoginActivity_;
import com.sh.labor.book.R;
import com.sh.labor.book.RhSuccessActivity;
import com.sh.labor.book.model.EnrollmentStatus;
import com.sh.labor.book.ui.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStatusUtils {
	private Context mContext;
	private ProgressHUD mProgressHub;
	private EnrollmentStatus status;
	/**
	 * One Intent is reused by every call, so its target class and extras carry over from earlier
	 * calls unless they are overwritten.
	 */
	private Intent mIntent = new Intent();
	/**
	 * Raw reply JSON, passed on to the status screen.
	 */
	private String jsonData = "";

	/**
	 * message is the text shown in the progress dialog.
	 */
	public QueryStatusUtils(Context mContext, String message) {

		this.mContext = mContext;
		mProgressHub = CommonUtils.createProgressDialog(mContext, message, false);
	}

	public void checkStatus(final String function_code) {
		mProgressHub.show();
		RequestParams params = new RequestParams();
		// A logged-in member sends their uid; otherwise the registration id is sent in the uid
		// field.
		if (App.app.getMemberInfo() != null)
			params.addBodyParameter("uid", App.app.getUid());
		else
			params.addBodyParameter("uid", App.app.getRegId());
		params.addBodyParameter("function_code", function_code);

		WebUtils.sendPostMethodRequest("http://app-api.example/apiv2/api/Validate/QueryStatus", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissed first, so every reply path closes the dialog, parse errors included.
				mProgressHub.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if ("I0001".equals(jsonObject.optString("return_code"))) {
						status = EnrollmentStatus.getObjectFromJson(jsonObject.toString());
						jsonData = jsonObject.toString();
						if (App.app.getMemberInfo() != null) {
							// Status -1 opens the enrollment screen; for 02 the screen is set up
							// as a legal-aid application with a title, content text and action
							// flyz.
							if (status.getStatus() == -1) {
								if ("01".equals(function_code)) {
									mIntent.setClass(mContext, EnrollmentActivity.class);
								} else if ("02".equals(function_code)) {
									mIntent.setClass(mContext, EnrollmentActivity.class);
									mIntent.putExtra("title", "法律援助申请");
									mIntent.putExtra("content",
											mContext.getResources().getString(R.string.maintainlegal_flyz));
									mIntent.putExtra("action", "flyz");
								}
								mContext.startActivity(mIntent);
							} else if (status.getStatus() == 1) {
								if ("01".equals(function_code)) {
									mIntent.setClass(mContext, RhSuccessActivity.class);
									App.app.getMemberInfo().setLevel(2);
								} else if ("02".equals(function_code)) {
									mIntent.setClass(mContext, JoinApplicationStatusActivity.class);
									mIntent.putExtra("jsonData", jsonData);
									mIntent.putExtra("title", "法律援助");
								}
								mContext.startActivity(mIntent);
							} else {
								if ("01".equals(function_code)) {
									mIntent.setClass(mContext, JoinApplicationStatusActivity.class);
									mIntent.putExtra("jsonData", jsonData);
								} else if ("02".equals(function_code)) {
									mIntent.setClass(mContext, JoinApplicationStatusActivity.class);
									mIntent.putExtra("jsonData", jsonData);
									mIntent.putExtra("title", "法律援助");
								}
								mContext.startActivity(mIntent);
							}
						} else {
							Toast.makeText(mContext, "请登录！", Toast.LENGTH_SHORT).show();
							mIntent.setClass(mContext, LoginActivity_.class);
							mContext.startActivity(mIntent);
						}
					} else if ("I0005".equals(jsonObject.optString("return_code"))) {
						if ("01".equals(function_code)) {
							mIntent.setClass(mContext, EnrollmentActivity.class);

						} else if ("02".equals(function_code)) {
							mIntent.setClass(mContext, EnrollmentActivity.class);
							mIntent.putExtra("title", "法律援助申请");
							mIntent.putExtra("content",
									mContext.getResources().getString(R.string.maintainlegal_flyz));
							mIntent.putExtra("action", "flyz");
						}
						mContext.startActivity(mIntent);
					} else if ("E0007".equals(jsonObject.optString("return_code"))) {
						if ("01".equals(function_code)) {
							mIntent.setClass(mContext, RhSuccessActivity.class);
							mContext.startActivity(mIntent);
							App.app.getMemberInfo().setLevel(2);
						}
					} else {
						Toast.makeText(mContext, jsonObject.optString("return_msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported with the same message as a
					// network error.
					e.printStackTrace();
					Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressHub.dismiss();
				Toast.makeText(mContext, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
				super.onFailure(error, msg);
			}
		});
	}

}
