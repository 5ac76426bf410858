/*
 * Collects a union membership application and posts it to a web service. The form is pre-filled
 * from the logged-in member's profile, and sex and birth date are also derived from an
 * 18-character ID number, both on load and as the user types. Sex, education, household
 * registration and district are chosen through single-choice dialogs, and the birth date through a
 * popup of three wheels. A shared click handler sends each control to its picker or, for submit,
 * to a chain of field checks. Only when every check passes is the form posted; a success code
 * closes the screen and broadcasts a finish action.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.ui.customer.dataselector.NumericWheelAdapter;
import com.sh.labor.book.ui.customer.dataselector.OnWheelScrollListener;
import com.sh.labor.book.ui.customer.dataselector.WheelView;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入会申请界面
 */
public class EnrollmentApplyActivity extends BookBaseActivity implements
		OnClickListener {
	private LayoutInflater inflater = null;
	private TextView headTitle;
	private ImageView headBack;
	private ImageView headRight;

	private Button btnSubmit;

	private EditText etName;
	private Button etSex;
	private Button etData;
	private Button btnXl;
	private EditText etSjhm;
	private EditText etQq;
	private EditText etEmail;
	private Button btnHj;
	private Button btnQx;
	private EditText etSfzh;
	private EditText etGzdw;
	private EditText etDwdz;

	/**
	 * Index 0 is the item each sex dialog preselects, so confirming without tapping yields the
	 * first entry here.
	 */
	private String[] sexs = { "男", "女" };
	private String[] xlStrs = { "无学历", "小学", "初中", "高中", "中专", "技校", "大专", "大本",
			"硕士", "博士" };

	private String[] hjStrs = { "沪籍(城市户口)", "沪籍(非城市户口)", "非沪籍(城市户口)",
			"非沪籍(非城市户口)" };

	private String[] qxStrs = { "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区",
			"闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区", "奉贤区", "崇明县" };
	private String[] qxBm = { "310101", "310104", "310105", "310106", "310107",
			"310108", "310109", "310110", "310112", "310113", "310114",
			"310115", "310116", "310118", "310120", "310230" };

	private Context mContext;

	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView hour;
	private WheelView mins;

	private PopupWindow menuWindow;

	/** 软键盘管理 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollment_apply);
		mContext = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// init needs mContext and imm to be set already, so these lines must stay above it.
		init();
	}

	private void init() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("我要入会");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);
		etName = (EditText) findViewById(R.id.enrollment_apply_name);
		etSex = (Button) findViewById(R.id.enrollment_apply_sexy);
		etData = (Button) findViewById(R.id.enrollment_apply_data);
		btnXl = (Button) findViewById(R.id.enrollment_apply_xl);
		etSjhm = (EditText) findViewById(R.id.enrollment_apply_sjh);
		etQq = (EditText) findViewById(R.id.enrollment_apply_qq);
		etEmail = (EditText) findViewById(R.id.enrollment_apply_email);
		btnHj = (Button) findViewById(R.id.enrollment_apply_hj);
		btnQx = (Button) findViewById(R.id.enrollment_apply_qx);
		etSfzh = (EditText) findViewById(R.id.enrollment_apply_sfzh);
		etGzdw = (EditText) findViewById(R.id.enrollment_apply_gzdw);
		etDwdz = (EditText) findViewById(R.id.enrollment_apply_dwdz);

		etEmail.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		headBack.setOnClickListener(this);
		headRight.setVisibility(View.GONE);
		btnSubmit.setOnClickListener(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnXl.setOnClickListener(this);
		etData.setOnClickListener(this);
		etSex.setOnClickListener(this);
		btnHj.setOnClickListener(this);
		btnQx.setOnClickListener(this);
		// The watcher is attached before the profile pre-fill below, so setting the ID text there
		// also runs the watcher's derivation.
		etSfzh.addTextChangedListener(mTextWatcher);

		// Pre-fill runs only when a member is logged in; each profile value is copied only if it
		// is not the empty string, and gender "0" shows 女 and "1" shows 男, with any other value
		// leaving the button unchanged.
		if (App.app.getMemberInfo() != null) {
			MemberInfo info = App.app.getMemberInfo();
			if (!"".equals(info.getId_card())) {
				etSfzh.setText(info.getId_card());
			}
			if (!"".equals(info.getMobile())) {
				etSjhm.setText(info.getMobile());
			}
			if (!"".equals(info.getGender())) {
				if ("0".equals(info.getGender())) {
					etSex.setText("女");
				} else if ("1".equals(info.getGender())) {
					etSex.setText("男");
				}
			}
			if (!"".equals(info.getBirthday())) {
				etData.setText(info.getBirthday());
			}
		}

		// An 18-character ID overrides the pre-filled sex and birthday: the second-to-last
		// character (index 16) gives sex by parity, even 女 and odd 男, and characters 6 to 13
		// become the date, so digits 19900115 there give "1990-01-15".
		if (!"".equals(etSfzh.getText().toString())
				&& etSfzh.getText().toString().length() == 18) {
			String temp = etSfzh.getText().toString();
			int sex = Integer.parseInt(temp.substring(temp.length() - 2,
					temp.length() - 1));
			if ((sex % 2) == 0) {
				etSex.setText("女");
			} else {
				etSex.setText("男");
			}

			String dateStr = temp.toString().substring(6, 14);
			etData.setText(dateStr.substring(0, 4) + "-"
					+ dateStr.substring(4, 6) + "-" + dateStr.substring(6));
		}

	}

	/**
	 * Checks stop at the first failure and show one toast; required fields are tested in form
	 * order, then QQ and email only when filled in, then the formats of name, mobile and ID.
	 * Submission happens only when none fail.
	 */
	private void checkEmpty() {
		if (TextUtils.isEmpty(etName.getText().toString())) {
			showToast("姓名不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etSfzh.getText().toString())) {
			showToast("身份证号码不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etSex.getText().toString())) {
			showToast("请选择性别！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etData.getText().toString())) {
			showToast("请选择出生年月！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnXl.getText().toString())) {
			showToast("请选择学历！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etSjhm.getText().toString())) {
			showToast("手机号码不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnHj.getText().toString())) {
			showToast("请选择户籍！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(btnQx.getText().toString())) {
			showToast("请选择区县！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etGzdw.getText().toString())) {
			showToast("工作单位不能为空！", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(etDwdz.getText().toString())) {
			showToast("单位地址不能为空！", Toast.LENGTH_SHORT);
		} else if (!TextUtils.isEmpty(etQq.getText().toString())
				&& !ValidationUtils.checkQQNumber(etQq.getText().toString())) {
			showToast("qq号码输入不合法！", Toast.LENGTH_SHORT);
		} else if (!TextUtils.isEmpty(etEmail.getText().toString())
				&& !ValidationUtils.checkEmail(etEmail.getText().toString())) {
			showToast("邮箱输入不合法！", Toast.LENGTH_SHORT);

		} else if (!ValidationUtils.checkUserName(etName.getText().toString())) {
			showToast("姓名输入不合法！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkTelePhone(etSjhm.getText().toString())) {
			showToast("手机号码输入不合法！", Toast.LENGTH_SHORT);
		} else if (!ValidationUtils.checkCard(etSfzh.getText().toString())) {
			showToast("身份证号码输入不合法！", Toast.LENGTH_SHORT);
		} else {
			btnSubmit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.enrollment_apply_submit:
			checkEmpty();
			break;
		case R.id.enrollment_apply_sexy:
			clearEtFocus();
			showSexDialog();
			break;
		case R.id.enrollment_apply_data:
			clearEtFocus();
			showPopwindow(getDataPick());
			break;
		case R.id.enrollment_apply_xl:
			clearEtFocus();
			xlDialog();
			break;
		case R.id.enrollment_apply_hj:
			clearEtFocus();
			hjDialog();
			break;
		case R.id.enrollment_apply_qx:
			clearEtFocus();
			qxDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Every editable field is cleared, since the caller does not know which one currently has
	 * focus or the keyboard.
	 */
	private void clearEtFocus() {
		etName.clearFocus();
		imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

		etSfzh.clearFocus();
		imm.hideSoftInputFromWindow(etSfzh.getWindowToken(), 0);

		etSjhm.clearFocus();
		imm.hideSoftInputFromWindow(etSjhm.getWindowToken(), 0);

		etQq.clearFocus();
		imm.hideSoftInputFromWindow(etQq.getWindowToken(), 0);

		etEmail.clearFocus();
		imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);

		etGzdw.clearFocus();
		imm.hideSoftInputFromWindow(etGzdw.getWindowToken(), 0);

		etDwdz.clearFocus();
		imm.hideSoftInputFromWindow(etDwdz.getWindowToken(), 0);
	}

	/**
	 * Each of the four choice dialogs follows this pattern: the listener records the last tapped
	 * row and the confirm button copies that entry into the field, while cancel leaves the field
	 * as it was.
	 */
	private void showSexDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(sexs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				etSex.setText(sexs[choiceWhich]);
			}
		});
		bd.show();
	}

	/**
	 * Holds the tapped row between the list click and the confirm click, since the confirm
	 * callback receives the button id rather than the selected row.
	 */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
		/**
		 * Starts at 0 to match the preselected row passed to setSingleChoiceItems, so an untouched
		 * dialog confirms the first item.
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

	private void xlDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(xlStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				btnXl.setText(xlStrs[choiceWhich]);
			}
		});
		bd.show();
	}

	private void hjDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(hjStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				btnHj.setText(hjStrs[choiceWhich]);
			}
		});
		bd.show();
	}

	private void qxDialog() {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(qxStrs, 0, choiceListener);
		bd.setCancelable(true);
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				btnQx.setText(qxStrs[choiceWhich]);
			}
		});
		bd.show();
	}

	/**
	 * 显示日期选择弹出框
	 *
	 * @param view 弹出框内容
	 */
	private void showPopwindow(View view) {
		menuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(etData, Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				menuWindow = null;
			}
		});
	}

	/**
	 * The progress dialog is created once, lazily, and reused on later submits. uid is sent only
	 * when member info exists and did only when the registration id is non-null; all other fields
	 * are always sent, with empty QQ or email as empty strings.
	 */
	private void btnSubmit() {
		if (mProgressHub == null) {
			mProgressHub = CommonUtils.createProgressDialog(this, "加载数据中....",
					false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		if (App.app.getMemberInfo() != null) {
			params.addBodyParameter("uid", App.app.getUid());
		}
		if (App.app.getRegId() != null) {
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid", App.app.getVersionName());
		params.addBodyParameter("name", etName.getText().toString());
		params.addBodyParameter("id_card", etSfzh.getText().toString());
		// Sex is sent as a code: "0" when the button reads 男 and "1" for anything else.
		params.addBodyParameter("sex",
				etSex.getText().toString().equals("男") ? "0" : "1");
		params.addBodyParameter("birth", etData.getText().toString());
		params.addBodyParameter("education", btnXl.getText().toString());
		params.addBodyParameter("mobile", etSjhm.getText().toString());
		params.addBodyParameter("qq", etQq.getText().toString());
		params.addBodyParameter("email", etEmail.getText().toString());
		params.addBodyParameter("register", btnHj.getText().toString());
		params.addBodyParameter("area", btnQx.getText().toString());
		params.addBodyParameter("company", etGzdw.getText().toString());
		params.addBodyParameter("company_address", etDwdz.getText().toString());

		WebUtils.sendPostMethodRequest("https://api.labor.example/apiv2/api/User/Join", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The progress dialog is dismissed before parsing, so a malformed body
						// only prints a stack trace and leaves the form open.
						mProgressHub.dismiss();
						JSONObject obj;
						try {
							obj = new JSONObject(response.result);
							// Only return_code "I0001" counts as success; any other code shows the
							// server's return_msg and keeps the form so the user can retry.
							if ("I0001".equals(obj.getString("return_code"))) {
								Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
								// The "szzm.finish" broadcast lets any receiver registered for
								// that action close itself along with this screen.
								Intent intent = new Intent("szzm.finish");
								sendBroadcast(intent);
								finish();
							} else {
								showToast(obj.optString("return_msg"), 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						mProgressHub.dismiss();
						Toast.makeText(mContext, "网络错误，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Limits the ID field to 18 characters and, at exactly 18, validates the pattern and fills sex
	 * and birth date. Below 18 those two fields are cleared, so a partly deleted ID never leaves
	 * stale derived values.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Stores the reference passed before the edit; afterTextChanged reads its length to
			// choose a branch.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etSfzh.getSelectionStart();
			editEnd = etSfzh.getSelectionEnd();

			// Over 18 characters, the character just before the cursor is deleted and the text
			// re-set with the cursor restored. Re-setting the text fires this watcher again, which
			// then takes the 18-character branch.
			if (temp.length() > 18) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				etSfzh.setText(s);
				etSfzh.setSelection(tempSelection);
			} else if (temp.length() == 18) {
				// The pattern requires a non-zero first digit, a year starting 1 to 9, month 01 to
				// 12, day 00 to 31, three digits, and a final digit or X.
				String reg = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
				Pattern p = Pattern.compile(reg);
				Matcher m = p.matcher(temp);
				boolean result = m.find();
				if (result) {
					int sex = Integer.parseInt(temp.toString().substring(
							temp.length() - 2, temp.length() - 1));
					if ((sex % 2) == 0) {
						etSex.setText("女");
					} else {
						etSex.setText("男");
					}

					String dateStr = temp.toString().substring(6, 14);
					etData.setText(dateStr.substring(0, 4) + "-"
							+ dateStr.substring(4, 6) + "-"
							+ dateStr.substring(6));
					// Focus is dropped once a valid ID is complete, so the derived sex and date
					// appear without the field still being edited.
					etSfzh.clearFocus();
				} else {
					showToast("身份证号码格式不正确", Toast.LENGTH_SHORT);
				}

			} else if (temp.length() < 18) {
				etSex.setText("");
				etData.setText("");
			}

		}
	};

	/**
	 * Rebuilds the day wheel when the year or month wheel stops, so the day range matches the new
	 * month; the offsets 1950 and 1 mirror the adapters built in getDataPick.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
		}
	};

	/**
	 * Builds the date picker view, starting the wheels at today. Years run from 1950 to the
	 * current year, so an item index i means year 1950 + i; months and days use index + 1.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(c.MONTH) + 1;
		int curDate = c.get(c.DATE);

		View view = inflater.inflate(R.layout.datapick, null);

		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950,
				curYear);
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day adapter must exist before setCurrentItem is called on the day wheel below, so
		// this call stays ahead of it.
		initDay(curYear, curMonth);
		day.setLabel("日");
		day.setCyclic(true);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		Button bt = (Button) view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are joined without zero padding, so year index 40, month index 0 and day
				// index 4 give "1990-1-5", unlike the "1990-01-05" form derived from an ID.
				String str = (year.getCurrentItem() + 1950) + "-"
						+ (month.getCurrentItem() + 1) + "-"
						+ (day.getCurrentItem() + 1);
				etData.setText(str);
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});

		return view;
	}

	/**
	 * Returns the day count for a month: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the
	 * rest, except February. February has 29 days when the year divides by 4 and 28 otherwise, so
	 * 1952 gives 29 and 1953 gives 28.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

	/**
	 * A new adapter replaces the old one each time, showing days from 1 up to the month's length
	 * padded to two digits, so February 1953 lists 01 to 28.
	 */
	private void initDay(int arg1, int arg2) {
		day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
	}

}
