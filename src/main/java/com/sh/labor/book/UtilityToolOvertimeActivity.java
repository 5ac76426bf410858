/*
 * Runs an overtime pay calculator screen. A monthly wage typed into currentCount becomes an hourly
 * rate and three scaled rates. Overtime rows, a fixed first row plus any added later, each take a
 * date and an hour count. Each row's amount is hours times hourly rate times the multiplier from
 * IdenticalUtils.checkFixWeekDay, and every amount is added to or taken from one shared running
 * total that is shown in countWith. A row can be priced only after the wage yields an hourly rate
 * and the row's date is chosen.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.utils.IdenticalUtils;

import java.text.ParseException;

public class UtilityToolOvertimeActivity extends BookBaseActivity implements OnClickListener{

	private Context mContext;
	private TextView headTitle;
	private ImageView headBack,headRight;
	private TextView tvSm;
	private EditText currentCount;
	private TextView hourCount,workDay,recessDay,fixRecessDay;
	private Button columnDay;
	private EditText columnHour;
	private LinearLayout addColumn,removeColumn,columnLayout;
	private TextView overTimeMoney;
	/**
	 * Shows fixWeekWorkMoneyWith after every change made by a row watcher, by dropFirstRowMoney or
	 * by removing a row.
	 */
	private TextView countWith;
	private IdenticalUtils iUtils;
	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_tool_overtime);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		iUtils = new IdenticalUtils(mContext);
		initView();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("加班工资");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		
		tvSm = (TextView) findViewById(R.id.tv_sm);
		tvSm.setOnClickListener(this);
		
		currentCount = (EditText) findViewById(R.id.over_time_current_salary);
		hourCount = (TextView) findViewById(R.id.over_time_hour_salary);
		workDay = (TextView) findViewById(R.id.over_time_work_day);
		recessDay = (TextView) findViewById(R.id.over_time_recess_day);
		fixRecessDay = (TextView) findViewById(R.id.over_time_fix_recess_day);
		columnDay = (Button) findViewById(R.id.over_time_column_day);
		columnHour = (EditText) findViewById(R.id.over_time_column_hour);
		addColumn = (LinearLayout) findViewById(R.id.over_time_add_column);
		removeColumn = (LinearLayout) findViewById(R.id.over_time_remove_column);
		overTimeMoney = (TextView) findViewById(R.id.over_time_money);
		//添加加班栏布局
		columnLayout = (LinearLayout) findViewById(R.id.over_time_column_layout);
		countWith = (TextView) findViewById(R.id.over_time_count);
		
		currentCount.addTextChangedListener(moneyWather);
		columnDay.setOnClickListener(this);
		columnHour.addTextChangedListener(overtimeMoneyWatcher);
		columnHour.setOnClickListener(this);
		addColumn.setOnClickListener(this);
		removeColumn.setOnClickListener(this);
	}
	
	/**
	 * Prices the fixed first row; added rows get a copy of this logic in createColumnView that
	 * writes to their own money view.
	 */
	TextWatcher overtimeMoneyWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private double notChangeCount;
		// Takes this row's previous amount out of the total, and off the row, before the edit
		// lands, so an edit that re-enters this watcher does not take it out twice. If the new text
		// yields no amount, the total simply drops it.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(!TextUtils.isEmpty(overTimeMoney.getText().toString())){
				notChangeCount = Double.parseDouble(overTimeMoney.getText().toString());
				fixWeekWorkMoneyWith -= notChangeCount;
				overTimeMoney.setText("");
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the sequence handed in so that afterTextChanged can read the entered hours
			// from it.
			temp = s;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Emptied hours: the old amount was already taken out in onTextChanged, so only the
			// total display needs refreshing.
			if(TextUtils.isEmpty(temp)){
				countWith.setText(fixWeekWorkMoneyWith+"");
				overTimeMoney.setText("");
			}else{
				if(TextUtils.isEmpty(columnDay.getText().toString())){
					showToast("请选择加班日期!", Toast.LENGTH_SHORT);
				}else{
					editStart = columnHour.getSelectionStart();
					editEnd = columnHour.getSelectionEnd();
					// Allows two digits at most: a third character is removed just before the
					// cursor, and setText runs this watcher again on the shortened text.
					if(temp.length()>2){
						s.delete(editStart-1, editEnd);
						int tempSelection = editStart;
						columnHour.setText(s);
						columnHour.setSelection(tempSelection);
					}else{
						// hourCount stays empty until a wage over 100 is entered, so this check
						// also blocks a wage that is too small.
						if(TextUtils.isEmpty(currentCount.getText().toString()) || TextUtils.isEmpty(hourCount.getText().toString())){
							showToast("请先输入您的月工资", Toast.LENGTH_SHORT);
							columnHour.setText("");
						}else{
							// Stays 1 when the date text cannot be parsed, so the hours are then
							// priced at the plain hourly rate.
							double muchCount = 1;
							try {
								muchCount = iUtils.checkFixWeekDay(columnDay.getText().toString());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							int hourMoney = Integer.parseInt(temp.toString());
							// Caps a row at 14 hours; setText("14") runs this watcher again, which
							// prices the row at 14 hours.
							if(hourMoney>14){
								columnHour.setText("14");
							}else{
								double dHour = Double.parseDouble(hourCount.getText().toString());
								// Example: 3 hours at an hourly rate of 25.0 gives 150.0 if
								// checkFixWeekDay returns 2.
								double c = hourMoney*dHour*muchCount;
								overTimeMoney.setText(c+"");
								// Adds the new amount to the total; onTextChanged has already
								// subtracted this row's previous amount, so the row is counted
								// once.
								fixWeekWorkMoneyWith += c;
								countWith.setText(fixWeekWorkMoneyWith+"");
							}
						}
					}
				}
			}
		}
	};
	
	/**
	 * Turns the monthly wage into the hourly rate and the three scaled rates, and clears them when
	 * the wage is empty or not above 100.
	 */
	TextWatcher moneyWather = new TextWatcher() {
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
			temp = s;
		}
		@Override
		public void afterTextChanged(Editable s) {
			// With no wage the first row cannot be priced, so its amount leaves the total and its
			// hours field is disabled.
			if(TextUtils.isEmpty(temp)){
				hourCount.setText("");
				workDay.setText("");
				recessDay.setText("");
				fixRecessDay.setText("");
				dropFirstRowMoney();
				columnHour.setEnabled(false);
			}else{
				editStart = currentCount.getSelectionStart();
				editEnd = currentCount.getSelectionEnd();
				// Limits the wage to eight digits, which also keeps Integer.parseInt within int
				// range.
				if(temp.length()>8){
					s.delete(editStart-1, editEnd);
					int tempSelection = editStart;
					currentCount.setText(s);
					currentCount.setSelection(tempSelection);
				}else{
					int currentCount = Integer.parseInt(temp.toString());
					if(currentCount>100){
						// Divides by 21.75 days and 8 hours: a wage of 4350 gives 4350 / 21.75 =
						// 200, then 200 / 8 = 25.0 per hour.
						double hour = currentCount/21.75/8;
						hour = IdenticalUtils.formatDouble(hour);
						hourCount.setText(hour+"");
						//工作日
						double workDayCount = 150*hour/100;
						workDayCount = IdenticalUtils.formatDouble(workDayCount);
						workDay.setText(workDayCount+"");
						//休息日
						double recessDayCount = 200*hour/100;
						recessDayCount = IdenticalUtils.formatDouble(recessDayCount);
						recessDay.setText(recessDayCount+"");
						//法定节假日
						double fixRecessDayCount = 300*hour/100;
						fixRecessDayCount = IdenticalUtils.formatDouble(fixRecessDayCount);
						fixRecessDay.setText(fixRecessDayCount+"");
					}else{
						// A wage of 100 or less counts as no wage: the rates are cleared and the
						// first row's amount is taken out of the total.
						hourCount.setText("");
						workDay.setText("");
						recessDay.setText("");
						fixRecessDay.setText("");
						dropFirstRowMoney();
						columnHour.setEnabled(false);
					}
				}
			}
		}
	};
	
	/**
	 * Running total of all row amounts. Each amount shown in a row's money view is included here
	 * exactly once, so a row's amount must be subtracted whenever that view is cleared or its row
	 * is removed.
	 */
	private double fixWeekWorkMoneyWith=0;

	/**
	 * Clears the first row's amount and takes it out of the total, as its hour watcher does.
	 */
	private void dropFirstRowMoney(){
		if(!TextUtils.isEmpty(overTimeMoney.getText().toString())){
			fixWeekWorkMoneyWith -= Double.parseDouble(overTimeMoney.getText().toString());
			countWith.setText(fixWeekWorkMoneyWith+"");
		}
		overTimeMoney.setText("");
	}
	
	/**
	 * Inflates another overtime row and appends it to columnLayout. Its three views are locals of
	 * this call, so the row's listeners read and write that row's own views.
	 */
	private void createColumnView(){
		View view = mInflater.inflate(R.layout.over_time_column_item_layout, null);
		final Button btnColumnItemDay = (Button) view.findViewById(R.id.over_time_item_column_day);
		final EditText etColumnItemHour = (EditText) view.findViewById(R.id.over_time_item_column_hour);
		final TextView tvColumnItemMoney = (TextView) view.findViewById(R.id.over_time_item_money);
		btnColumnItemDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
				iUtils.showPopwindow(btn,etColumnItemHour);
			}
		});
		etColumnItemHour.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the hours before a date is chosen disables the field, so hours cannot be
				// typed without a date.
				if(TextUtils.isEmpty(btnColumnItemDay.getText().toString())){
					showToast("请先选择日期！", Toast.LENGTH_SHORT);
					etColumnItemHour.setEnabled(false);
				}
			}
		});
		// Same rules as overtimeMoneyWatcher: subtract the old amount, allow two digits, cap at 14
		// hours and add hours times rate times multiplier. Everything is read from and written to
		// this row's own views.
		etColumnItemHour.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			private double notChangeCount;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(!TextUtils.isEmpty(tvColumnItemMoney.getText().toString())){
					notChangeCount = Double.parseDouble(tvColumnItemMoney.getText().toString());
					fixWeekWorkMoneyWith -= notChangeCount;
					tvColumnItemMoney.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(temp)){
					countWith.setText(fixWeekWorkMoneyWith+"");
					tvColumnItemMoney.setText("");
				}else{
					if(TextUtils.isEmpty(btnColumnItemDay.getText().toString())){
						showToast("请选择加班日期!", Toast.LENGTH_SHORT);
					}else{
						editStart = etColumnItemHour.getSelectionStart();
						editEnd = etColumnItemHour.getSelectionEnd();
						if(temp.length()>2){
							s.delete(editStart-1, editEnd);
							int tempSelection = editStart;
							etColumnItemHour.setText(s);
							etColumnItemHour.setSelection(tempSelection);
						}else{
							// Unlike the first row, this also clears the hours, and that runs this
							// watcher again with empty text.
							if(TextUtils.isEmpty(currentCount.getText().toString()) || TextUtils.isEmpty(hourCount.getText().toString())){
								showToast("请输入您的月工资", Toast.LENGTH_SHORT);
								tvColumnItemMoney.setText("");
								etColumnItemHour.setText("");
							}else{
								double muchCount = 1;
								try {
									muchCount = iUtils.checkFixWeekDay(btnColumnItemDay.getText().toString());
								} catch (ParseException e) {
									e.printStackTrace();
								}
								int hourMoney = Integer.parseInt(temp.toString());
								if(hourMoney>14){
									etColumnItemHour.setText("14");
								}else{
									double dHour = Double.parseDouble(hourCount.getText().toString());
									double c = hourMoney*dHour*muchCount;
									tvColumnItemMoney.setText(c+"");
									fixWeekWorkMoneyWith += c;
									countWith.setText(fixWeekWorkMoneyWith+"");
								}
							}
						}
					}
				}
			}
		});
		// Rows are appended in order, so the remove button always takes off the one added last.
		columnLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.tv_sm:
			mIntent = new Intent();
			mIntent.setClass(mContext, NewsActivity.class);
			mIntent.putExtra("title", "计算器说明");
			mIntent.putExtra("url", "http://calculator.example/apiv2/sygjsm/hzbzjf");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
			break;
		// Opens the date picker popup, which is given the hours field as well.
		case R.id.over_time_column_day:
			iUtils.showPopwindow(columnDay,columnHour);
			break;
		case R.id.over_time_column_hour:
			if(TextUtils.isEmpty(columnDay.getText().toString())){
				showToast("请先选择日期！", Toast.LENGTH_SHORT);
				columnHour.setEnabled(false);
			}
			break;
		// Rows can be added only once a wage has been typed; the wage is not checked against the
		// 100 threshold here.
		case R.id.over_time_add_column:
			if(TextUtils.isEmpty(currentCount.getText().toString())){
				showToast("请先输入您的月工资", Toast.LENGTH_SHORT);
			}else{
				createColumnView();
			}
			break;
		// Removes the last added row; the fixed first row is not a child of columnLayout, so it is
		// never removed here.
		case R.id.over_time_remove_column:
			int count = columnLayout.getChildCount();
			if(count!=0){
				// Reads the row's money before the row is removed, so its amount can be taken out
				// of the total first.
				TextView tv = (TextView) columnLayout.getChildAt(count-1).findViewById(R.id.over_time_item_money);
				if(!TextUtils.isEmpty(tv.getText().toString())){
					double dd = Double.parseDouble(tv.getText().toString());
					fixWeekWorkMoneyWith -= dd;
					countWith.setText(fixWeekWorkMoneyWith+"");
				}
				// Nothing happens when no rows have been added, because count is then 0.
				columnLayout.removeViewAt(count-1);
			}
			break;
		default:
			break;
		}
	}
}
