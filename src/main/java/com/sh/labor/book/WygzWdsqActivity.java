/*
 * Collects a job application and posts it to the job application endpoint. Industry, work district
 * and wage range are picked from single-choice dialogs that write the chosen label onto their
 * buttons. Name, phone and requirement are typed. On submit, checkEmpty validates the fields in a
 * fixed order and reports only the first problem; getData then sends every field, along with uid,
 * did and vid when available, under a reusable progress dialog. A success code shows the server
 * message and closes the screen, while any other result keeps the form open.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WygzWdsqActivity extends BookBaseActivity implements View.OnClickListener {
	private EditText etXm, etDh;
	private TextView headTitle;
	private ImageView headBack, headRight;
	private Button btnSubmit, bthy, btGzdd, btGzfw;
	private EditText et;
	private Context mContext;
	private String[] hyStrs = { "制造业", "物流业", "零售业", "电子商务", "物业", "其他服务业" };
	/**
	 * Districts offered by the work location dialog; the chosen label is sent verbatim as
	 * work_region.
	 */
	private String[] qxStrs = { "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区",
			"奉贤区", "崇明县" };
	/**
	 * Wage ranges offered by its dialog and sent verbatim as wage.
	 */
	private String[] gzfwStrs = { "3000-5000", "5000-8000", "8000以上" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygz_wdsq);
		mContext = this;
		// The toast only warns: the form still opens, and getData omits uid when no member is
		// logged in.
		if(App.app.getMemberInfo()==null){
			showToast("请先登录", Toast.LENGTH_SHORT);
		}
		init();
	}

	private void init() {
		etXm = (EditText) findViewById(R.id.enrollment_apply_xm);
		etDh = (EditText) findViewById(R.id.enrollment_apply_lxdh);

		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("职位申请");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);
		bthy = (Button) findViewById(R.id.enrollment_apply_hylb);
		btGzdd = (Button) findViewById(R.id.enrollment_apply_gzdd);
		btGzfw = (Button) findViewById(R.id.enrollment_apply_gzfw);
		et = (EditText) findViewById(R.id.enrollment_apply_qzjl);

		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);

		bthy.setOnClickListener(this);
		btGzdd.setOnClickListener(this);
		btGzfw.setOnClickListener(this);
		headBack.setOnClickListener(this);
		headRight.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Each call builds a fresh ChoiceOnClickListener, so a selection made in one dialog never
	 * leaks into another. The list preselects index 0, matching the listener's default. Confirming
	 * without tapping an item therefore writes the first entry; Cancel leaves the button text
	 * unchanged.
	 */
	private void showTyDialog(final Button bt, final String[] hyStrs) {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(hyStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// 确定后把选中项写入按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				bt.setText(hyStrs[choiceWhich]);
			}
		});
		bd.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Nothing is sent unless checkEmpty returns true, so the request always has non-empty,
		// validated name and phone values.
		case R.id.enrollment_apply_submit:
			boolean checkEmpty = checkEmpty();
			if (checkEmpty) {
				getData();
			}
			break;
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.enrollment_apply_hylb:
			// The industry list comes from Constant.HY_ZD, while the other two dialogs use this
			// class's arrays.
			showTyDialog(bthy, Constant.HY_ZD);
			break;
		case R.id.enrollment_apply_gzdd:
			showTyDialog(btGzdd, qxStrs);
			break;
		case R.id.enrollment_apply_gzfw:
			showTyDialog(btGzfw, gzfwStrs);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order: work location, wage, name, phone, industry, requirement, then
	 * name format and phone format. Only the first failure is toasted, and the method returns true
	 * only when every check passes. The picker buttons count as empty until a dialog has written a
	 * choice.
	 */
	private boolean checkEmpty() {
		boolean z = false;
		if (TextUtils.isEmpty(btGzdd.getText().toString())) {
			showToast("工作地点不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btGzfw.getText().toString())) {
			showToast("工资范围不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etXm.getText().toString())) {
			showToast("姓名不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etDh.getText().toString())) {
			showToast("联系电话不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(bthy.getText().toString())) {
			showToast("行业不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(et.getText().toString())) {
			showToast("要求不能为空！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkUserName(etXm.getText().toString())) {
			showToast("姓名输入不合法！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkTelePhone(etDh.getText().toString())) {
			showToast("联系号码输入不合法！", Toast.LENGTH_SHORT);
		} else {
			z = true;
		}
		return z;
	}

	private void getData() {
		// The progress dialog is created once and reused by later submits; both callbacks dismiss
		// it.
		if (mProgressHub == null)
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....", false);
		mProgressHub.show();
		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		// did is added only when a registration id exists; vid is always sent.
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());

		params.addBodyParameter("industry", bthy.getText() + "");
		params.addBodyParameter("work_region", btGzdd.getText() + "");
		params.addBodyParameter("wage", btGzfw.getText() + "");
		params.addBodyParameter("requirement", et.getText() + "");

		params.addBodyParameter("apply_name", etXm.getText() + "");
		params.addBodyParameter("mobile_phone", etDh.getText() + "");

		WebUtils.sendPostMethodRequest("http://app.example/apiv2/api/Job/JobApplication", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(response.result);
					String return_code = obj.getString("return_code");
					// Only return_code I0001 counts as success. On success the server's return_msg
					// is shown and the screen finishes. Any other code shows return_msg, or the
					// retry text when that key is absent, and keeps the form for another attempt.
					if ("I0001".equals(return_code)) {
						Toast.makeText(mContext, obj.getString("return_msg"), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(mContext, obj.optString("return_msg", "提交失败，请重试！"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A response that is not valid JSON or lacks return_code shows the generic
					// retry message.
					e.printStackTrace();
					Toast.makeText(mContext, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// Dismissing here as well prevents the progress dialog from staying up after a
				// network error.
				mProgressHub.dismiss();
				Toast.makeText(WygzWdsqActivity.this, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Remembers the index last tapped in a single-choice list so the positive button can read it
	 * after the list callback.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {

		/**
		 * Starts at 0 to match the item checked when the dialog opens.
		 */
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}

}
