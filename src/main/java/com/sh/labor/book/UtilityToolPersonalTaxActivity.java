/*
 * Calculates monthly personal income tax live from the salary typed into one field and writes each
 * intermediate figure into its own TextView. The salary is parsed inside the TextWatcher's
 * afterTextChanged. A housing fund amount at 7% is clamped to 113 or 1057 by the Constant bounds,
 * then added to the 8%, 2% and 0.5% deductions to give the social insurance total. The 3500
 * allowance and that total are subtracted, and the remainder is looked up in a seven-bracket table
 * of rate and quick deduction. The header back button finishes the screen, and the tv_sm link
 * opens NewsActivity with an explanation page.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.utils.Constant;
import com.sh.labor.book.utils.IdenticalUtils;

public class UtilityToolPersonalTaxActivity extends BookBaseActivity implements View.OnClickListener {
	private EditText currentMoney;
	private TextView ynsdse, sl, ssCount, yjCount, safe;
	private ImageView headBack, headRight;
	private TextView headTitle;
	private TextView tvSm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_tool_personal_tax);
		initView();
	}

	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("个人所得税");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setVisibility(View.GONE);
		tvSm=(TextView) findViewById(R.id.tv_sm);
		currentMoney = (EditText) findViewById(R.id.tax_current_salary);
		safe = (TextView) findViewById(R.id.tax_safe_count);
		ynsdse = (TextView) findViewById(R.id.tax_payable);
		sl = (TextView) findViewById(R.id.tax_rate);
		ssCount = (TextView) findViewById(R.id.tax_deduct_count);
		yjCount = (TextView) findViewById(R.id.tax_payable_money);

		tvSm.setOnClickListener(this);
		// The watcher must be attached after every result TextView is bound, because the first
		// keystroke writes to all of them.
		currentMoney.addTextChangedListener(moneyWather);
	}


	TextWatcher moneyWather = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the pre-change sequence; afterTextChanged decides what to do from this value
			// rather than from its own argument.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = currentMoney.getSelectionStart();
			editEnd = currentMoney.getSelectionEnd();
			// An empty field clears every result so stale figures don't stay on screen.
			if (TextUtils.isEmpty(temp)) {
				safe.setText("");
				ynsdse.setText("");
				sl.setText("");
				ssCount.setText("");
				yjCount.setText("");
			} else if (temp.length() > 8) {
				// Input over 8 characters loses the character just before the cursor, and the text
				// is written back with the cursor restored to its old offset.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				currentMoney.setText(s);
				currentMoney.setSelection(tempSelection);
			} else {
				// Example: 10000 gives 700 here if it lies between the two Constant bounds;
				// outside them the fixed 113 or 1057 below replaces it.
				int currentCount = Integer.parseInt(temp.toString());
				double gjjCount = currentCount * 7.0 / 100;// 计算公积金
				// 公积金上限1057 下限113,薪资超过封顶基数则取封顶值，低于下限基数按下限取值
				if (currentCount < Constant.GJJ_LOWER) {
					gjjCount = 113;
				}
				if (currentCount > Constant.GJJ_SUPERIOR) {
					gjjCount = 1057;
				}

				// Continuing 10000: 800 + 200 + 50 + 700 = 1750 before IdenticalUtils.formatDouble
				// is applied.
				double safeCount = (currentCount * 8.0 / 100) + (currentCount * 2.0 / 100) + (currentCount * 0.5 / 100) + gjjCount;
				safeCount = IdenticalUtils.formatDouble(safeCount);// 计算五险一金

				safe.setText(safeCount + "");

				// 如果薪资大于3500则计算税额，否则清空结果
				if (currentCount > 3500) {
					// Math.max keeps the taxable amount from going negative, so a salary whose
					// deductions exceed the excess lands in the 3% branch with a payable of 0.
					// Example: 10000 - 1750 - 3500 = 4750.
					double ynssdeCount = Math.max(0, currentCount - safeCount - 3500);// 计算应纳税额
					ynssdeCount = IdenticalUtils.formatDouble(ynssdeCount);
					ynsdse.setText(ynssdeCount + "");

					// Each branch pairs a rate with a quick deduction and computes rate × taxable
					// − deduction. Example: 4750 falls in the 20% bracket, giving 950 − 555 = 395.
					if (ynssdeCount <= 1500) {
						sl.setText("3%");
						ssCount.setText("0");
						double payableCount = 3 * ynssdeCount / 100;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");

					} else if (ynssdeCount > 1500 && ynssdeCount <= 4500) {
						sl.setText("10%");
						ssCount.setText("105");
						double payableCount = 10 * ynssdeCount / 100 - 105;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");

					} else if (ynssdeCount > 4500 && ynssdeCount <= 9000) {
						sl.setText("20%");
						ssCount.setText("555");
						double payableCount = 20 * ynssdeCount / 100 - 555;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");

					} else if (ynssdeCount > 9000 && ynssdeCount <= 35000) {
						sl.setText("25%");
						ssCount.setText("1005");
						double payableCount = 25 * ynssdeCount / 100 - 1005;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");
					} else if (ynssdeCount > 35000 && ynssdeCount <= 55000) {
						sl.setText("30%");
						ssCount.setText("2755");
						double payableCount = 30 * ynssdeCount / 100 - 2755;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");
					} else if (ynssdeCount > 55000 && ynssdeCount <= 80000) {
						sl.setText("35%");
						ssCount.setText("5505");
						double payableCount = 35 * ynssdeCount / 100 - 5505;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");
					} else if (ynssdeCount > 80000) {
						sl.setText("45%");
						ssCount.setText("13505");
						double payableCount = 45 * ynssdeCount / 100 - 13505;
						payableCount = IdenticalUtils.formatDouble(payableCount);
						yjCount.setText(payableCount + "");
					}
				} else {
					// At 3500 or less only the social insurance total stays shown.
					ynsdse.setText("");
					sl.setText("");
					ssCount.setText("");
					yjCount.setText("");
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.tv_sm:
			Intent mIntent = new Intent();
			mIntent.setClass(this, NewsActivity.class);
			mIntent.putExtra("title", "计算器说明");
			mIntent.putExtra("url", "http://app.example/apiv2/sygjsm/hzbzjf");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

}
