/*
 * Edits a single member profile field chosen by the coid extra; that same name is the request
 * parameter key and the key rewritten in the cached user JSON. initData fills the editor from the
 * str extra and, depending on coid, adds a date wheel (birthday), a district list dialog
 * (org_area) or a two-choice dialog (is_union_org). Saving runs check, then doUpdate posts to
 * member/save; on the success code it updates the matching MemberInfo setter and the cached user
 * preference and finishes. For is_union_org the editor shows a choice word while server and cache
 * receive 0 or 1 through getSubmitValue.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.ValidationUtils;
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.setting_nick_name_activity)
public class SettingNickNameActivity extends BookBaseActivity {

	@ViewById
	public EditText et_nick_name;
	@ViewById
	public LinearLayout ll_select_date;
	@ViewById
	public TextView tv_head_back;
	@ViewById
	public TextView tv_head_title;
	@ViewById
	public TextView tv_right;
	private Intent bdIntent;
	private TextView hintText;

	private Context mContext;
	private WheelView year;
	private WheelView month;
	private WheelView day;

	/**
	 * Holds the inflated date picker layout that getDataPick returns and initData adds to
	 * ll_select_date.
	 */
	View view = null;
	/**
	 * Choices for the org_area dialog; the picked entry's text is what gets submitted.
	 */
	private String[] qxStrs = { "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区",
			"宝山区", "嘉定区", "浦东新区", "金山区", "青浦区", "奉贤区", "崇明县" };
	/**
	 * Choices for the is_union_org dialog; getSubmitValue turns the second entry's text into 0 and
	 * any other text into 1.
	 */
	private String[] sexs = { "是", "否" };

	private LayoutInflater inflater = null;

	@AfterViews
	public void initData() {
		mContext = this;
		bdIntent = getIntent();
		tv_head_back.setText("返回");
		tv_head_back.setBackgroundResource(0);
		tv_head_back.setTextColor(Color.WHITE);
		tv_head_title.setText(getIntent().getStringExtra("title"));
		hintText = (TextView) findViewById(R.id.hint_text);
		// A type extra of 1 shows the privacy hint; a missing extra defaults to 0 and leaves the
		// hint as laid out.
		if (bdIntent.getIntExtra("type", 0) == 1) {
			// 显示提示内容
			hintText.setText("个人隐私信息不会公开");
		}
		// The coid extra is required, since every coid test calls equals on it. For is_union_org a
		// str of 0 shows as the second choice word and any other str as the first, reversing the
		// mapping done by getSubmitValue.
		if (getIntent().getStringExtra("coid").equals("is_union_org")) {
			if (getIntent().getStringExtra("str").equals("0")) {
				et_nick_name.setText("否");
			} else {
				et_nick_name.setText("是");
			}
		} else {
			et_nick_name.setText(getIntent().getStringExtra("str"));
		}

		tv_right.setText("保存");
		// The progress dialog is created once here and is then shown and dismissed around each
		// save request.
		mProgressHub = CommonUtils.createProgressDialog(this, "提交信息中...", true);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// For birthday the soft keyboard is disabled (TYPE_NULL), so the text comes from the
		// wheels added below.
		if (getIntent().getStringExtra("coid").equals("birthday")) {
			et_nick_name.setInputType(InputType.TYPE_NULL);
			ll_select_date.addView(getDataPick());
		}
		// Tapping the field opens a list dialog that writes the chosen district into it.
		if (getIntent().getStringExtra("coid").equals("org_area")) {
			et_nick_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showTyDialog(et_nick_name, qxStrs);
				}
			});
		}
		if (getIntent().getStringExtra("coid").equals("is_union_org")) {
			et_nick_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSexDialog();
				}
			});
		}
	}

	@Click({ R.id.tv_head_back, R.id.tv_right })
	public void onMyClick(View view) {
		switch (view.getId()) {
		case R.id.tv_head_back:
			finish();
			break;
		case R.id.tv_right:
			// doUpdate runs only when check passes; check has already shown its own toast on
			// failure.
			if(check()){
				doUpdate();
			}
			
			break;

		}
	}

	/**
	 * 检查提交的信息是否正确
	 */
	private boolean check() {
		// Only id_card and mobile are validated; every other coid passes unchecked.
		boolean flag = false;
		if (getIntent().getStringExtra("coid").equals("id_card")) {
			String text = et_nick_name.getText().toString();
			if(!ValidationUtils.checkCard(text)){
				showToast("身份证号码输入不合法！", Toast.LENGTH_SHORT);
			}else{
				flag = true;
			}
		}else if (getIntent().getStringExtra("coid").equals("mobile")) {
			String text = et_nick_name.getText().toString();
			if(!ValidationUtils.checkTelePhone(text)){
				showToast("手机号码输入不合法！", Toast.LENGTH_SHORT);
			}else{
				flag = true;
			}
		}else{
			flag =true;
		}
		return flag;
	}

	// 更新
	public void doUpdate() {
		// Empty text stops here with a toast, and no request is sent.
		if (!TextUtils.isEmpty(et_nick_name.getText().toString())) {
			mProgressHub.show();
			RequestParams params = new RequestParams();
			MemberInfo memberInfo = App.app.getMemberInfo();

			// uid is added only when member info exists and did only when a registration id
			// exists; vid, id and the field itself are always sent.
			if (App.app.getMemberInfo() != null)

				params.addBodyParameter("uid", App.app.getUid()); // 用户id

			if (App.app.getRegId() != null)
				params.addBodyParameter("did", App.app.getRegId()); // 推送id

			params.addBodyParameter("vid", App.app.getVersionName()); // 版本
			params.addBodyParameter("id", memberInfo.getId() + ""); // 会员id
			// The coid is the parameter key, e.g. coid mobile sends mobile with the typed number.
			params.addBodyParameter(getIntent().getStringExtra("coid"),
					getSubmitValue());

			WebUtils.sendPostMethodRequest(
					WebUtils.getRequestUrl("member/save"), params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							mProgressHub.dismiss();
							try {
								// return_msg is shown whatever the outcome, but only return_code
								// I0001 counts as success; any other code leaves the screen open
								// for another try.
								JSONObject obj = new JSONObject(response.result);
								showToast(obj.getString("return_msg"),
										Toast.LENGTH_LONG);
								if ("I0001".equals(obj
										.getString("return_code"))) {
									// The cached user JSON is read, the edited key is overwritten
									// with the submitted value and the result is written back
									// below, so the cache holds the same value as the server.
									String value = SharePreferenceUtils
											.getValue("user", "");
									JSONObject newObj = new JSONObject(value);
									newObj.put(getIntent()
											.getStringExtra("coid"), getSubmitValue());
									// Each coid maps to its MemberInfo setter with the raw text,
									// except is_union_org, which stores the 0 or 1 value; a coid
									// not listed here changes only the cached JSON.
									if(getIntent().getStringExtra("coid").equals("nickname")){
										App.app.getMemberInfo().setNickname(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("signature")){
										App.app.getMemberInfo().setSignature(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("id_card")){
										App.app.getMemberInfo().setId_card(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("mobile")){
										App.app.getMemberInfo().setMobile(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("birthday")){
										App.app.getMemberInfo().setBirthday(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("trade_union")){
										App.app.getMemberInfo().setTrade_union(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("org_code")){
										App.app.getMemberInfo().setOrg_code(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("org_area")){
										App.app.getMemberInfo().setOrg_area(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("org_name")){
										App.app.getMemberInfo().setOrg_name(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("operating_address")){
										App.app.getMemberInfo().setOperating_address(et_nick_name.getText().toString());
									}else if(getIntent().getStringExtra("coid").equals("is_union_org")){
										App.app.getMemberInfo().setIs_union_org(getSubmitValue());
									}else if(getIntent().getStringExtra("coid").equals("union_org_name")){
										App.app.getMemberInfo().setUnion_org_name(et_nick_name.getText().toString());
									}
									// The cache is written before finish, so the screen that is
									// returned to can read the new value.
									SharePreferenceUtils.writeDefData("user",
											newObj.toString());
									finish();
								}
							} catch (JSONException e) {
								// A JSONException from parsing either the response or the cached
								// user shows a data error; the progress dialog was already
								// dismissed above.
								showToast("服务端数据异常!", Toast.LENGTH_SHORT);
								e.printStackTrace();
							}
						}

						// A network failure dismisses the progress dialog and keeps the typed text
						// so the user can retry.
						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							mProgressHub.dismiss();
							showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
						}
					});
		} else {
			showToast("不能为空!", Toast.LENGTH_LONG);
		}
	}
	/**
	 * For is_union_org the second choice word becomes 0 and any other text becomes 1, e.g. picking
	 * the first item submits 1; every other coid submits the raw text.
	 */
	private String getSubmitValue() {
		String text = et_nick_name.getText().toString();
		if (getIntent().getStringExtra("coid").equals("is_union_org")) {
			return text.equals("否") ? "0" : "1";
		}
		return text;
	}

	/**
	 * Item 0 is preselected and ChoiceOnClickListener tracks taps; confirming writes the tracked
	 * entry into the field, while cancelling leaves the field unchanged.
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
				et_nick_name.setText(sexs[choiceWhich]);
			}
		});
		bd.show();
	}
	/**
	 * Same flow as showSexDialog, but it writes the chosen entry from any item array into the
	 * given EditText.
	 */
	private void showTyDialog(final EditText bt, final String[] items) {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(items, 0, choiceListener);
		bd.setCancelable(true);

		bd.setNegativeButton("取消", null);

		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				bt.setText(items[choiceWhich]);
			}
		});
		bd.show();
	}

	/**
	 * Records the index of the last tapped item. It starts at 0 to match the preselected item, so
	 * confirming without tapping picks the first entry.
	 */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}

	/**
	 * Shared by the year, month and day wheels, so whichever wheel stops scrolling rebuilds the
	 * day range and rewrites the birthday text.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel indices are offsets from each adapter's start, e.g. year index 45 is 1995 and
			// month index 1 is February.
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1; // 月
			// The day adapter is rebuilt for the new year and month, e.g. February 1996 gets 29
			// days and February 1995 gets 28.
			initDay(n_year, n_month);
			// Month and day are zero-padded, e.g. "1995-02-07". The field gets text when the
			// year, month or day wheel stops.
			String birthday = new StringBuilder()
					.append((year.getCurrentItem() + 1950))
					.append("-")
					.append(((month.getCurrentItem() + 1) < 10) ? "0"
							+ (month.getCurrentItem() + 1) : (month
							.getCurrentItem() + 1))
					.append("-")
					.append(((day.getCurrentItem() + 1) < 10) ? "0"
							+ (day.getCurrentItem() + 1) : (day
							.getCurrentItem() + 1)).toString();
			et_nick_name.setText(birthday);
		}
	};

	/**
	 * Builds three cyclic wheels with seven items visible: years from 1950 to the current year,
	 * months 1 to 12, and the days of the current month. It preselects today's date, but the field
	 * gets no text until a wheel stops scrolling.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);

		view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950,
				norYear);

		year.setLabel("年");
		year.setAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
				12, "%02d");
		month.setLabel("月");
		month.setAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		initDay(norYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		// Each index is the value minus its adapter's start, e.g. year 2020 is index 70 and day 15
		// is index 14.
		year.setCurrentItem(norYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}

	/**
	 * Replaces the day adapter with 1 up to the month's length, formatted as two digits. The day
	 * wheel must already be assigned, as getDataPick does before its first call.
	 */
	private void initDay(int selectedYear, int selectedMonth) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1,
				getDay(selectedYear, selectedMonth), "%02d");
		day.setLabel("日");
		day.setAdapter(numericWheelAdapter);
	}

	/**
	 * 
	 * @param year
	 * @param month
	 * @return 天
	 */
	private int getDay(int year, int month) {
		// Any year divisible by 4 is treated as a leap year. For example, getDay(2000, 2) gives 29
		// and getDay(1999, 2) gives 28; months 4, 6, 9 and 11, and any other month number outside
		// the listed cases, give 30.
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
}
