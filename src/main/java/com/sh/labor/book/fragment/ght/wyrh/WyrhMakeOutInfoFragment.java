/*
 * Collects a union-membership application form and posts it to the server. Typing in the ID-card
 * field drives a chain: a TextWatcher derives sex and birth date from an 18-character number. Once
 * typing pauses at 15 or 18 characters, a Runnable posted on mHandler calls validateCardState,
 * whose reply becomes a message code that mHandler applies to the shared cardState flag and the
 * status image. Picker dialogs and a unit-selection activity fill the other read-only fields. On
 * submit, submit checks every required field and cardState before btnSubmit posts the form and
 * opens the schedule screen on success.
 */
package com.sh.labor.book.fragment.ght.wyrh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.ght.WyrhSelectUnitActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhScheduleActivity;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.model.WyrhSchedule;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.ProvinceBean;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wyrh_makeout_info)
public class WyrhMakeOutInfoFragment extends BaseFragment {
	@ViewInject(R.id.wyrh_makeout_name)
	EditText name;
	@ViewInject(R.id.wyrh_makeout_sfz)
	EditText card;
	@ViewInject(R.id.wyrh_makeout_xb)
	TextView sex;
	@ViewInject(R.id.wyrh_makeout_csny)
	TextView date;
	@ViewInject(R.id.wyrh_makeout_xl)
	TextView xl;
	@ViewInject(R.id.wyrh_makeout_sj)
	EditText phone;
	@ViewInject(R.id.wyrh_makeout_qq)
	EditText qq;
	@ViewInject(R.id.wyrh_makeout_yx)
	EditText email;
	@ViewInject(R.id.wyrh_makeout_hj)
	TextView hj;
	@ViewInject(R.id.wyrh_makeout_qx)
	TextView qx;
	@ViewInject(R.id.wyrh_makeout_gzdw)
	TextView gzdw;
	@ViewInject(R.id.wyrh_makeout_dwdz)
	EditText dwdz;
	@ViewInject(R.id.wyrh_state)
	ImageView cardStateImg;//验证状态图片

	/**
	 * One loading dialog is shared by the ID check and the form submission; its title is set
	 * before each use, and mHandler message codes show or dismiss it.
	 */
	SweetAlertDialog validateCardProgress;

	/**
	 * Set true only by handler message 1 (ID check answered with return_code I0001). It is set
	 * false by every other check outcome or by a length that cannot be checked. While true, submit
	 * shows an error dialog instead of posting.
	 */
	private boolean cardState = false;

	/**
	 * Holds the four household-registration choices; the picker reports the selected index into
	 * this list, so the order here is the order shown.
	 */
	ArrayList<ProvinceBean> hjDataList;
	/**
	 * Built once in initView and reused on every tap of the registration field.
	 */
	OptionsPickerView hjPickerVivew;
	/**
	 * Rebuilt on each tap of sex, education or district, so it holds whichever of those pickers
	 * was opened last.
	 */
	OptionsPickerView pickerView;

	/**
	 * Filled by checkStatus from the status reply.
	 */
	WyrhSchedule schedule;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Created here, before any watcher or click can fire, because the handler and btnSubmit
		// use it without a null check.
		validateCardProgress = CommonUtils.getLoadingDialog(getActivity(), "正在验证身份证..");
		// Registering the watcher starts the derive-and-validate chain; without it neither the
		// sex/date autofill nor the server check runs.
		card.addTextChangedListener(mTextWatcher);

		hjDataList = new ArrayList<>();
		hjDataList.add(new ProvinceBean("沪籍(城市户口)"));
		hjDataList.add(new ProvinceBean("沪籍(非城市户口)"));
		hjDataList.add(new ProvinceBean("非沪籍(城市户口)"));
		hjDataList.add(new ProvinceBean("非沪籍(非城市户口)"));

		hjPickerVivew = CommonUtils.getCommonPickerView(mContext, hjDataList);
		// options1 is the index of the chosen row; option2 and options3 are ignored because this
		// is a single-column list.
		hjPickerVivew.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				hj.setText(hjDataList.get(options1).getPickerViewText());
			}
		});
	}


	//********************************* 验证身份证状态 *****************************************************************************//
	TextWatcher mTextWatcher = new TextWatcher() {
		// Captured in beforeTextChanged; afterTextChanged reads its length and characters to
		// decide which branch runs.
		private CharSequence temp;//监听前的文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = card.getSelectionStart();
			editEnd = card.getSelectionEnd();
			// Over 18 characters, the character before the cursor is removed and the cursor is put
			// back at the saved start, so the field cannot grow past 18.
			if (temp.length() > 18) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				card.setText(s);
				card.setSelection(tempSelection);
			} else if (temp.length() == 18 && Character.isDigit(temp.charAt(temp.length() - 2))) {
				// For an 18-character number, the 17th character (index 16) is parsed as a digit;
				// odd sets 男 and even sets 女. Example: in 110101199001152314 the character at
				// index 16 is '1', which is odd, so 男 is set.
				int sex = Integer.parseInt(temp.toString().substring(temp.length() - 2, temp.length() - 1));
				if (sex % 2 == 0) {
					WyrhMakeOutInfoFragment.this.sex.setText("女");
				} else {
					WyrhMakeOutInfoFragment.this.sex.setText("男");
				}
				String dateStr = temp.toString().substring(6, 14);

				// Characters 6 to 13 hold the birth date; for 110101199001152314 this takes
				// "19900115", and the field shows 1990-01-15.
				date.setText(dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6));

			} else if (temp.length() < 18) {
				// Fewer than 18 characters clears any previously derived sex and birth date, so
				// stale values cannot pass submit's empty checks.
				sex.setText("");
				date.setText("");
			}
			// Only lengths 15 and 18 start a server check. Each keystroke cancels the pending one,
			// so it runs 1500 ms after typing stops. Any other length hides the status image.
			//每次editText有变化的时候，则移除上次发出的延迟线程
			mHandler.removeCallbacks(delayRun);
			if (s.toString().length() == 15 || s.toString().length() == 18)
			{
				//延迟1500ms，如果不再输入字符，则执行该线程的run方法
				mHandler.postDelayed(delayRun, 1500);
			} else {
				// Lengths other than 15 or 18 drop any earlier check result, so submit no longer
				// blocks on it.
				cardState = false;
				cardStateImg.setVisibility(View.INVISIBLE);
			}

		}
	};

	//输入停止后验证身份证
	private Runnable delayRun = new Runnable() {
		@Override
		public void run() {
			// Skips the request if the field was emptied before the delay ran out.
			if (!"".equals(card.getText().toString())) {
				validateCardState();
			}
		}
	};
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs the fragment
	 * and performs all UI updates there; the network callbacks only send codes to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes are: -1 for a failed request or unparseable reply, 0 for any other
			// return_code, 1 for return_code I0001, and 2 to show the progress dialog.
			switch (msg.what) {
				// Shows a toast and hides the status image; cardState is cleared, so a failed
				// check never blocks submission.
				case -1:
					Toast.makeText(getActivity(), "验证超时!", Toast.LENGTH_SHORT).show();
					if (validateCardProgress.isShowing()) validateCardProgress.dismiss();
					cardState = false;
					cardStateImg.setVisibility(View.INVISIBLE);
					break;
				case 0:
					if (validateCardProgress.isShowing()) validateCardProgress.dismiss();
					cardState = false;
					cardStateImg.setVisibility(View.VISIBLE);
					cardStateImg.setImageResource(R.mipmap.wyrh_success);
					break;
				case 1:
					if (validateCardProgress.isShowing()) validateCardProgress.dismiss();
					cardState = true;
					cardStateImg.setVisibility(View.VISIBLE);
					cardStateImg.setImageResource(R.mipmap.wyrh_faile);
					break;
				// Sent first by validateCardState, so the dialog is visible before the request
				// goes out.
				case 2:
					validateCardProgress.show();
					break;
			}
		}
	};

	/**
	 * 验证
	 */
	private void validateCardState() {
		// Restores the title because btnSubmit changes it on the same dialog.
		validateCardProgress.setTitleText("正在验证身份证..");
		mHandler.sendEmptyMessage(2);
		// Sends only the current ID text as cardid; the reply's return_code picks the handler
		// message.
		RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/Validate/ApplyValidate"));
		params.addBodyParameter("cardid", card.getText().toString());
		WebUtils.doPost(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// A reply that is not JSON is handled as a request error.
					if ("I0001".equals(new JSONObject(result).optString("return_code"))) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mHandler.sendEmptyMessage(-1);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * Checks fields in form order and stops at the first empty one with a toast, so each tap shows
	 * at most one message. QQ and e-mail are the only fields not required. The ID-check result is
	 * tested last.
	 */
	private void submit() {
		if (TextUtils.isEmpty(name.getText().toString())) {
			showToast("姓名不能为空！");
		} else if (TextUtils.isEmpty(card.getText().toString())) {
			showToast("身份证号码不能为空！");
		} else if (TextUtils.isEmpty(sex.getText().toString())) {
			showToast("请选择性别！");
		} else if (TextUtils.isEmpty(date.getText().toString())) {
			showToast("请选择出生年月！");
		} else if (TextUtils.isEmpty(xl.getText().toString())) {
			showToast("请选择学历！");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showToast("手机号码不能为空！");
		} else if (TextUtils.isEmpty(hj.getText().toString())) {
			showToast("请选择户籍！");
		} else if (TextUtils.isEmpty(qx.getText().toString())) {
			showToast("请选择区县！");
		} else if (TextUtils.isEmpty(gzdw.getText().toString())) {
			showToast("工作单位不能为空！");
		} else if (TextUtils.isEmpty(dwdz.getText().toString())) {
			showToast("单位地址不能为空！");
		} else if (cardState) {
			// Reached only when all required fields are filled and the last ID check set
			// cardState; nothing is posted.
			new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
					.setTitleText("提示")
					.setContentText("恭喜您已加入工会并已办理会员服务卡，无需再次申请，如有疑问请拨打12351。感谢您对申工社APP的关注")
					.setConfirmText("确认")
					.show();
		} else {
			btnSubmit();
		}
	}

	/**
	 * 提交信息
	 */
	private void btnSubmit() {
		// Reuses the validation dialog; validateCardState sets its title back for any later ID check.
		validateCardProgress.setTitleText("正在提交数据..");
		validateCardProgress.show();
		// Every form field is sent as its displayed text except sex, which is mapped to a code.
		RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/User/Join"));
		params.addBodyParameter("name", name.getText().toString());
		params.addBodyParameter("id_card", card.getText().toString());
		// Any text other than 男, including 女, is sent as "0".
		params.addBodyParameter("sex", sex.getText().toString().equals("男") ? "1" : "0");
		params.addBodyParameter("birth", date.getText().toString());
		params.addBodyParameter("education", xl.getText().toString());
		params.addBodyParameter("mobile", phone.getText().toString());
		params.addBodyParameter("qq", qq.getText().toString());
		params.addBodyParameter("email", email.getText().toString());
		params.addBodyParameter("register", hj.getText().toString());
		params.addBodyParameter("area", qx.getText().toString());
		params.addBodyParameter("company", gzdw.getText().toString());
		params.addBodyParameter("company_address", dwdz.getText().toString());
		WebUtils.doPost(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				validateCardProgress.dismiss();
				try {
					JSONObject obj = new JSONObject(result);
					// Unlike the ID check, this reply's return_code is read as an int and compared
					// with WebUtils.SUCCESS_ID; any other value shows the server's return_msg.
					if (WebUtils.SUCCESS_ID == obj.optInt("return_code")) {
						showToast("申请成功");
						// The fragment may have been detached while the request ran; the toast is
						// still shown first, but navigation is skipped in that case.
						if (getActivity() == null) return;
						Intent intent = new Intent(getActivity(), WyrhScheduleActivity.class);
						startActivity(intent);
						getActivity().finish();
					} else {
						showToast(obj.optString("return_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("网络错误，请重试！");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				validateCardProgress.dismiss();
				showToast("网络错误，请重试！");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * xUtils binds this method to clicks on all listed views; each case opens the matching input
	 * or starts submission.
	 */
	@Event({R.id.wyrh_makeout_xb, R.id.wyrh_makeout_csny, R.id.wyrh_makeout_xl, R.id.wyrh_makeout_hj, R.id.wyrh_makeout_qx, R.id.wyrh_makeout_gzdw, R.id.wyrh_makeout_submit})
	private void click(View view) {
		switch (view.getId()) {
			case R.id.wyrh_makeout_xb:
				pickerView = CommonUtils.getSexPickerView(getActivity());
				pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
						sex.setText(s);
					}
				});
				pickerView.show();
				break;
			case R.id.wyrh_makeout_csny:
				CommonUtils.showDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
						// The picker's month is zero-based, so one is added; parseNum is applied
						// to both month and day before they are joined with slashes.
						String month1 = CommonUtils.parseNum(month + 1);
						String day1 = CommonUtils.parseNum(day);
						date.setText(year + "/" + month1 + "/" + day1);
					}
				}, getActivity().getSupportFragmentManager());
				break;
			case R.id.wyrh_makeout_xl:
				pickerView = CommonUtils.getXlPickerView(getActivity());
				pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
						xl.setText(s);
					}
				});
				pickerView.show();
				break;
			case R.id.wyrh_makeout_hj:
				// Reuses the picker built in initView, so its selection listener from there stays
				// in place.
				hjPickerVivew.show();
				break;
			case R.id.wyrh_makeout_qx:
				pickerView = CommonUtils.getQxPickerView(getActivity());
				pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						String s = CommonUtils.sexProvinceBeanList.get(options1).getPickerViewText();
						qx.setText(s);
					}
				});
				pickerView.show();
				break;
			case R.id.wyrh_makeout_gzdw:
				// The chosen unit comes back through onActivityResult under this same request
				// code.
				startActivityForResult(new Intent(mContext, WyrhSelectUnitActivity.class), Constant.WYRH_SELECT_UNIT_CODE);
				break;
			case R.id.wyrh_makeout_submit:
				submit();
				break;
		}
	}

	/**
	 * 查询状态
	 */
	private void checkStatus() {
		// Queries application status with function_code 01 and routes on the reply.
		RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/Validate/QueryStatus"));
		params.addBodyParameter("function_code", "01");
		WebUtils.doPost(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// I0001 stores the parsed schedule and opens the schedule screen, passing the
					// raw reply as jsonData. I0005 closes the host activity. Any other code shows
					// return_msg, and parse errors or request failures do nothing visible.
					if ("I0001".equals(obj.optString("return_code"))) {
						schedule = WyrhSchedule.getObjectFromJson(obj);

						Intent intent = new Intent(mContext, WyrhScheduleActivity.class);
						intent.putExtra("jsonData", obj.toString());
						startActivity(intent);
					} else if ("I0005".equals(obj.optString("return_code"))) {
						if (getActivity() != null) getActivity().finish();
					} else {
						showToast(obj.optString("return_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the unit request fills the work-unit field; cancelling keeps the
		// previous value.
		if (requestCode == Constant.WYRH_SELECT_UNIT_CODE && resultCode == Activity.RESULT_OK) {
			gzdw.setText(data.getStringExtra("unitName"));
		}
	}
}
