/*
 * Binds a membership card to the current user: the screen collects a card number and a birth date,
 * checks them, and posts them to the server. The birth date comes from a popup holding three
 * WheelView columns for year, month and day. Each tap on the date button builds a fresh picker
 * view and popup, and the picker's confirm button writes a zero-padded year-month-day string back
 * into that button's text. The day column is rebuilt whenever the year or month wheel stops, so
 * its range follows the chosen month. On a success code the cached MemberInfo in App.app is
 * updated and the screen closes.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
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
import com.sh.labor.book.utils.WebUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBdActivity extends BookBaseActivity implements OnClickListener {

	private ImageView headBack;
	private ImageView headRight;
	private TextView headTitle;

	private EditText etSfzh;
	private Button etData;//用来显示编辑框里加载日期对话框
	private Button btnSubmit;

	private Context mContext;
	
	/**
	 * Holds the popup currently on screen. It is set in showPopwindow and cleared by the dismiss
	 * listener, and the picker's buttons rely on it being non-null while the popup is up.
	 */
	private PopupWindow menuWindow;
	private LayoutInflater inflater = null;
	/**
	 * The three wheels are reassigned each time getDataPick builds a picker, so scrollListener and
	 * the confirm button always read the latest popup's wheels.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private InputMethodManager imm;
	private Intent mIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_hyk);
		mContext = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}
	private void init() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("绑定会员卡");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);
		headRight.setVisibility(View.GONE);
		etSfzh = (EditText) findViewById(R.id.enrollment_apply_sfzh);
		etData = (Button) findViewById(R.id.enrollment_apply_data);
		btnSubmit.setOnClickListener(this);
		etData.setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.enrollment_apply_data:
			// Hiding the keyboard and taking focus off the card field first keeps the keyboard
			// from staying over the popup that opens next.
			imm.hideSoftInputFromWindow(etSfzh.getWindowToken(), 0);
			etSfzh.clearFocus();
			View view = getDataPick();
			showPopwindow(view);
			break;
		case R.id.enrollment_apply_submit:
			if (checkEmpty()) {
				btnSubmit();
			}
			break;	
		default:
			break;
		}
	}
	/**
	 * The checks run in order and stop at the first failure, each showing its own toast, so the
	 * result is true only when all of them pass. The empty test uses the raw text but the length
	 * test trims it: "   " passes the first test and fails on length, while ten characters plus a
	 * trailing space pass and are sent untrimmed.
	 */
	private boolean checkEmpty() {
		boolean isPass = false;
		if (TextUtils.isEmpty(etSfzh.getText().toString())) {
			showToast("会员卡号不能为空！", Toast.LENGTH_SHORT);
		}else if (TextUtils.isEmpty(etData.getText().toString())) {
			// etData's text is written only by the picker's confirm button, so this catches a date
			// that was never chosen.
			showToast("请选择出生年月！",Toast.LENGTH_SHORT);
		}else if(etSfzh.getText().toString().trim().length()!=10){
			showToast("会员卡号为十位！",Toast.LENGTH_SHORT);
		}else{
			isPass = true;
		}
		return isPass;
	}
	private void btnSubmit() {
		// mProgressHub comes from the base class; it is created on the first submit and reused
		// afterwards.
		if (mProgressHub ==null) {
			mProgressHub=CommonUtils.createProgressDialog(mContext, "加载数据中....", false);
		}
		mProgressHub.show();
		RequestParams params = new RequestParams();
		//需要用到的变量
		if(App.app.getMemberInfo()!=null){
			params.addBodyParameter("uid",App.app.getUid());
		}
		if(App.app.getRegId()!=null){
			params.addBodyParameter("did", App.app.getRegId());
		}
		params.addBodyParameter("vid",App.app.getVersionName());

		// The card number is sent exactly as typed, and the birth date as shown on the button,
		// which is the yyyy-MM-dd text built by the picker.
		params.addBodyParameter("member_card", etSfzh.getText().toString());
		params.addBodyParameter("birth", etData.getText().toString());
		WebUtils.sendPostMethodRequest("https://api.example/apiv2/api/Member/MemberCard", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Dismissing before parsing closes the dialog even when the body is not valid
				// JSON.
				mProgressHub.dismiss();
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// getString throws JSONException when return_code is absent, which lands in
					// the catch below and shows nothing.
					if ("I0001".equals(obj.getString("return_code"))) {
						Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
						// On success the cached profile is marked level 3, and both e_card and
						// member_card take the entered number before it is stored back. Without a
						// cached profile, only the toast and finish happen.
						MemberInfo mMemberInfo = App.app.getMemberInfo();
						if (mMemberInfo != null) {
							mMemberInfo.setLevel(3);
							mMemberInfo.setE_card(etSfzh.getText().toString());
							mMemberInfo.setMember_card(etSfzh.getText().toString());
							App.app.setMemberInfo(mMemberInfo);
						}
						MyBdActivity.this.finish();
					}else {
						// optString yields an empty string when return_msg is missing, so the
						// toast can be blank.
						String return_msg = obj.optString("return_msg");
						showToast(return_msg, Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// A network failure only closes the dialog and asks the user to retry; the form
				// keeps its input.
				mProgressHub.dismiss();
				Toast.makeText(mContext, "网络错误，请重试！",Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	//数据picker
	private void showPopwindow(View view) {
		//设置窗体
		menuWindow =  new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		// Giving the focusable popup a background drawable is what lets it close on an outside
		// touch or the Back key.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		//销毁PopupWindow
		menuWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dropping the reference means the next tap builds a new popup instead of reusing
				// this one.
				menuWindow = null;
			}
		});
	}
	//滚动监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Wheel indices start at 0, so the year is index + 1950 and the month is index + 1,
			// matching the adapters set in getDataPick.
			int n_year = year.getCurrentItem() + 1950;
			int n_month = month.getCurrentItem() + 1;
			initDay(n_year, n_month);
		}
	};
	/**
	 * Builds the picker view with years from 1950 through the current year, months 1–12 and days
	 * sized for the current month, all cyclic, with today preselected. Calendar.MONTH is
	 * zero-based, hence the +1.
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDate = c.get(Calendar.DATE);
		View view = inflater.inflate(R.layout.datapick, null);
		//年
		year = (WheelView)view. findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950, norYear);  
		year.setAdapter(numericWheelAdapter1);
		year.setLabel("年");
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		//月
		month = (WheelView)view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		month.setAdapter(numericWheelAdapter2);
		month.setLabel("月");
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		//日
		day = (WheelView)view.findViewById(R.id.day);
		// The day adapter must exist before setCurrentItem below. It starts sized for today's
		// month, and later changes come from scrollListener.
		initDay(norYear,curMonth);
		day.setLabel("日");
		day.setCyclic(true);
		//默认选中当前日期
		year.setCurrentItem(norYear-1950);
		month.setCurrentItem(curMonth-1);
		day.setCurrentItem(curDate-1);
		//添加事件
		Button bt = (Button)view.findViewById(R.id.set);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Month and day are padded to two digits: month index 2 gives "03" and day index 8
				// gives "09".
				String str = "";;
				if(month.getCurrentItem()+1<10){
					str = "0"+(month.getCurrentItem()+1);
				}else{
					str = (month.getCurrentItem()+1)+"";
				}
				String datastr = "";
				if((day.getCurrentItem()+1)<10){
					datastr = "0"+(day.getCurrentItem()+1);
				}else{
					datastr=(day.getCurrentItem()+1)+"";
				}
				// The + chain runs left to right, so index + 1950 is added as numbers before
				// turning into text, giving the numeric year followed by -03-09 for the indices
				// above.
				String data = year.getCurrentItem()+1950+"-"+str+"-"+datastr;
				etData.setText(data);
				// Dismissing fires the listener that nulls menuWindow.
				menuWindow.dismiss();
			}
		});
		Button cancel = (Button)view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		return  view;
	}
	/**
	 * 获取指定年月的天数
	 */
	private int getDay(int year, int month) {
		// Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the others. February gets 29
		// when the year divides by 4 and 28 otherwise, e.g. 1952 gives 29 and 1951 gives 28.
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
	private void initDay(int n_year, int n_month) {
		// Replaces the day wheel's adapter with 1 to that month's day count, each shown padded to
		// two digits through "%02d".
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, getDay(n_year, n_month), "%02d");
		day.setAdapter(numericWheelAdapter);
	}
}
