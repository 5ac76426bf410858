/*
 * Computes monthly social-insurance and housing-fund contributions from a wage the user types, and
 * shows the employee and employer shares side by side. initView binds every result field and
 * attaches two TextWatchers. The wage watcher trims input to eight characters and calls countSJ
 * only for wages above 100; otherwise it fills every result with '*'. countSJ picks the insurance
 * base by comparing the wage with SJ_LOWER and SJ_SUPERIOR, then writes all fourteen result
 * fields. The ratio watcher recomputes the personal fund and personal total by parsing back the
 * numbers countSJ left in the TextViews, so the result views double as the shared state between
 * the two watchers.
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

/**
 * 
 * @类名 UtilityToolFiveGoldActivity
 * @作用 五险一金计算
 * 
 */
public class UtilityToolFiveGoldActivity extends BookBaseActivity implements
		View.OnClickListener {

	private ImageView headBack;// 返回
	private TextView headTitle;// 标题
	private ImageView headRight;// 右侧图片

	private EditText currentCount;// 金额输入
	private TextView personYl;// 养老
	private TextView personYil;// 医疗
	private TextView personSy;// 失业
	private TextView personGjj;// 公积金
	/**
	 * Stays disabled until a wage above 100 has been computed, so while it is editable the person
	 * TextViews hold numbers that its watcher can parse, not '*'.
	 */
	private EditText personGjjInput;// 公积金比例
	/**
	 * Shows the total personal rate: countSJ writes "17.5%", while the ratio watcher writes 10.5
	 * plus the entered ratio.
	 */
	private TextView personBfb;// 百分比
	private TextView personCount;// 总额
	/**
	 * Employer fields mirror the person fields; companyGs and companyShengy have no employee
	 * counterpart.
	 */
	private TextView companyYl;
	private TextView companyYil;
	private TextView companySy;
	private TextView companyGs;
	private TextView companyShengy;
	private TextView companyGjj;
	private TextView companyBfb;
	private TextView companyCount;

	/**
	 * Tapping it opens the calculator explanation page through onClick.
	 */
	private TextView tvSm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_tool_five_gold);
		initView();
	}

	/**
	 * Every field the watchers write is looked up before the watchers are attached, because each
	 * watcher sets these views directly.
	 */
	private void initView() {
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("五险一金");

		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		// The title bar's right icon has no role on this screen.
		headRight.setVisibility(View.GONE);
		
		tvSm=(TextView) findViewById(R.id.tv_sm);

		currentCount = (EditText) findViewById(R.id.five_current_count);
		personYl = (TextView) findViewById(R.id.five_person_yl);
		personYil = (TextView) findViewById(R.id.five_person_yil);
		personSy = (TextView) findViewById(R.id.five_person_sy);
		personGjj = (TextView) findViewById(R.id.five_person_gjj);
		personGjjInput = (EditText) findViewById(R.id.five_person_gjj_input);
		personBfb = (TextView) findViewById(R.id.five_person_bfb_count);
		personCount = (TextView) findViewById(R.id.five_person_count);
		companyYl = (TextView) findViewById(R.id.five_company_yl);
		companyYil = (TextView) findViewById(R.id.five_company_yil);
		companySy = (TextView) findViewById(R.id.five_company_sy);
		companyGs = (TextView) findViewById(R.id.five_company_gs);
		companyShengy = (TextView) findViewById(R.id.five_company_shengy);
		
		tvSm.setOnClickListener(this);
		
		companyGjj = (TextView) findViewById(R.id.five_company_gjj);
		companyBfb = (TextView) findViewById(R.id.five_company_bfb);
		companyCount = (TextView) findViewById(R.id.five_company_count);

		currentCount.addTextChangedListener(moneyWather);
		personGjjInput.addTextChangedListener(gjjInputWatcher);
	}

	// 金额输入框
	TextWatcher moneyWather = new TextWatcher() {

		// Holds the sequence handed to beforeTextChanged; afterTextChanged tests this reference
		// rather than its own argument.
		private CharSequence temp;// 监视前文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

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
			// Cursor positions are read before any edit, so the trimming branch can cut the
			// character just typed.
			editStart = currentCount.getSelectionStart();
			editEnd = currentCount.getSelectionEnd();

			// An empty wage resets all fourteen result fields to '*'. The ratio field is
			// disabled as well.
			if (TextUtils.isEmpty(temp)) {// 清空
				personYl.setText("*");
				personYil.setText("*");
				personSy.setText("*");
				personGjj.setText("*");
				personBfb.setText("*");
				personCount.setText("*");
				companyYl.setText("*");
				companyYil.setText("*");
				companySy.setText("*");
				companyGs.setText("*");
				companyShengy.setText("*");
				companyGjj.setText("*");
				companyBfb.setText("*");
				companyCount.setText("*");
				personGjjInput.setEnabled(false);// 禁止输入公积金比例
			} else if (temp.length() > 8) {// 输入金额大于8位
				// When the text is longer than eight characters, the character before the cursor
				// is removed: a ninth digit typed at the end leaves the cursor at 9, so the range
				// [8, 9) goes. setText fires this watcher again with the shorter text and moves
				// the cursor, so the saved start position is put back afterwards.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				currentCount.setText(s);
				currentCount.setSelection(tempSelection);
			} else {
				// At most eight digits reach this parse, and 99,999,999 is below
				// Integer.MAX_VALUE, so it cannot overflow. A wage of 100 or less blanks the
				// results exactly as an empty field does.
				int currentMoney = Integer.parseInt(temp.toString());
				if (currentMoney > 100) {
					personGjjInput.setEnabled(true);// 可输入公积金比例
					countSJ(currentMoney);

				} else {
					personYl.setText("*");
					personYil.setText("*");
					personSy.setText("*");
					personGjj.setText("*");
					personBfb.setText("*");
					personCount.setText("*");
					companyYl.setText("*");
					companyYil.setText("*");
					companySy.setText("*");
					companyGs.setText("*");
					companyShengy.setText("*");
					companyGjj.setText("*");
					companyBfb.setText("*");
					companyCount.setText("*");
					personGjjInput.setEnabled(false);// 禁止输入公积金比例
				}
			}
		}
	};

	/**
	 * Recomputes the personal housing fund from a user-chosen ratio instead of the 7% used by
	 * countSJ, and leaves every employer figure unchanged.
	 */
	TextWatcher gjjInputWatcher = new TextWatcher() {

		private CharSequence temp;// 监视前文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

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
			editStart = personGjjInput.getSelectionStart();
			editEnd = personGjjInput.getSelectionEnd();
			// Clearing the ratio removes the fund from the personal total. With a wage of 5000 the
			// fields hold 400, 100 and 25, so the total becomes 525 and the fund shows '*'.
			if (TextUtils.isEmpty(temp)) {
				double ylCount = Double.parseDouble(personYl.getText()
						.toString());
				double yilCount = Double.parseDouble(personYil.getText()
						.toString());
				double syCount = Double.parseDouble(personSy.getText()
						.toString());
				personCount.setText(IdenticalUtils.formatDouble(ylCount + yilCount + syCount)
						+ "");
				personGjj.setText("*");
			} else if (temp.length() > 2) {// 输入公积金比例大于2位
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				personGjjInput.setText(s);
				personGjjInput.setSelection(tempSelection);
			} else {
				int count = Integer.parseInt(temp.toString());
				// The wage is parsed again from its field instead of being passed in, so it is
				// always the current text.
				int currentMoney = Integer.parseInt(currentCount.getText()
						.toString());
				// The base is clamped to 1620..15108 as in countSJ, and double math keeps
				// fractions: 5000 * 12 / 100 gives 600.0, and 3333 * 5 / 100 gives 166.65.
				double personGjjCount = Math.min(Math.max(currentMoney, Constant.GJJ_LOWER),
						Constant.GJJ_SUPERIOR) * (double) count / 100;

				personGjjCount = IdenticalUtils.formatDouble(personGjjCount);

				personGjj.setText(personGjjCount + "");
				// 10.5 is the sum of the 8, 2 and 0.5 personal insurance rates, so a ratio of 12
				// shows "22.5", without the percent sign that countSJ adds.
				personBfb.setText((10.5 + count) + "");

				// These parses read the insurance amounts countSJ wrote for the current wage. With
				// a wage of 5000 and a ratio of 12, the total is 400 + 100 + 25 + 600 = 1125.
				double ylCount = Double.parseDouble(personYl.getText()
						.toString());
				double yilCount = Double.parseDouble(personYil.getText()
						.toString());
				double syCount = Double.parseDouble(personSy.getText()
						.toString());
				personCount.setText(IdenticalUtils.formatDouble(ylCount + yilCount + syCount
						+ personGjjCount)
						+ "");
			}
		}
	};

	/**
	 * The three range tests split the wage at SJ_LOWER and SJ_SUPERIOR, and each branch writes the
	 * same fourteen fields. The branches differ only in the base used for the insurance amounts.
	 * The fund is always recomputed at 7%, so a wage change replaces the result of a custom ratio
	 * until the ratio field is edited again.
	 */
	private void countSJ(double currentMoney) {

		/**
		 * 规则： <br>
		 * 月上缴工资>3022元且≤15108元：<br>
		 * 个人养老金=月工资*8/100;<br>
		 * 个人医疗保险=月工资*2/100;<br>
		 * 个人失业保险=月工资*0.5/100;<br>
		 * <br>
		 * 单位养老金=月工资*20/100;<br>
		 * 单位医疗保险=月工资*10/100;<br>
		 * 单位失业保险=月工资*1/100;<br>
		 * 单位工伤保险=月工资*0.5/100;<br>
		 * 单位生育保险=月工资*1/100;<br>
		 * <br>
		 * 公积金=月工资*7/100 <br>
		 * 月工资<1620元时为113;<br>
		 * 最高15108元*7%=1057;<br>
		 * <br>
		 * 月上缴工资≤3022元:<br>
		 * 个人养老金=241元;<br>
		 * 个人医疗金=60元;<br>
		 * 个人失业金=3022*0.5%=15.11元; <br>
		 * <br>
		 * 单位养老金=604元;<br>
		 * 单位医疗金=302元;<br>
		 * 单位失业金=3022*1%=30元;<br>
		 * 单位生育金=3022*1%=30元;<br>
		 * 单位工伤金=3022*0.5%=15.11元;<br>
		 * <br>
		 * 月上缴工资>15108元时按15108元计算<br>
		 * <br>
		 * 公积金=月工资*7/100 <br>
		 * 月工资<1620元时为113;<br>
		 * 最高15108元*7%=1057;
		 * 
		 * 个人总额=养老金+医疗金+失业金+公积金
		 * 
		 * */

		// 月上缴工资≤3022元
		if (currentMoney <= Constant.SJ_LOWER) {
			// 个人固定值
			double personYlCount = Constant.SJ_LOWER * 8 / 100;// 个人养老金
			// In this branch every insurance amount uses SJ_LOWER as its base, so it is the same
			// for any wage up to that bound; only the fund depends on the actual wage.
			personYlCount = IdenticalUtils.formatDouble(personYlCount);

			personYl.setText(personYlCount + "");

			double personYilCount = Constant.SJ_LOWER * 2 / 100;// 个人医疗保险
			personYilCount = IdenticalUtils.formatDouble(personYilCount);

			personYil.setText(personYilCount + "");

			double personSyCount = Constant.SJ_LOWER * 0.5 / 100;// 个人失业保险
			personSyCount = IdenticalUtils.formatDouble(personSyCount);
			personSy.setText(personSyCount + "");

			// 单位固定值
			double companyYlCount = Constant.SJ_LOWER * 20 / 100;// 单位养老金
			companyYlCount = IdenticalUtils.formatDouble(companyYlCount);

			companyYl.setText(companyYlCount + "");

			double companyYilCount = Constant.SJ_LOWER * 10 / 100;// 单位医疗保险
			companyYilCount = IdenticalUtils.formatDouble(companyYilCount);

			companyYil.setText(companyYilCount + "");

			double companySyCount = Constant.SJ_LOWER * 1 / 100;// 单位失业保险
			companySyCount = IdenticalUtils.formatDouble(companySyCount);

			companySy.setText(companySyCount + "");

			double companyGsCount = Constant.SJ_LOWER * 0.5 / 100;// 单位工伤保险
			companyGsCount = IdenticalUtils.formatDouble(companyGsCount);

			companyGs.setText(companyGsCount + "");

			double companyShengyCount = Constant.SJ_LOWER * 1 / 100;// 单位生育保险
			companyShengyCount = IdenticalUtils.formatDouble(companyShengyCount);

			companyShengy.setText(companyShengyCount + "");

			// 比例固定值
			personBfb.setText("17.5%");
			// The fixed rates add up as follows: personal 8 + 2 + 0.5 + 7 = 17.5, employer 20 + 10
			// + 1 + 0.5 + 1 + 7 = 39.5.
			companyBfb.setText("39.5%");

			// 公积金
			double personGjjCount = currentMoney * 7 / 100;
			// The fund ignores the insurance base. It is 7% of the actual wage, replaced by flat
			// 113 below GJJ_LOWER and 1057 above GJJ_SUPERIOR rather than 7% of those bounds, so
			// it can differ slightly from what the ratio watcher shows for a ratio of 7.
			double companyGjjCount = currentMoney * 7 / 100;
			// 最高值最低值
			if (currentMoney < Constant.GJJ_LOWER) {
				personGjjCount = 113;
				companyGjjCount = 113;
			}
			if (currentMoney > Constant.GJJ_SUPERIOR) {
				personGjjCount = 1057;
				companyGjjCount = 1057;
			}

			personGjjCount = IdenticalUtils.formatDouble(personGjjCount);
			companyGjjCount = IdenticalUtils.formatDouble(companyGjjCount);

			personGjj.setText(personGjjCount + "");
			companyGjj.setText(companyGjjCount + "");

			// The parts are summed after each has gone through formatDouble, and the sum is
			// formatted again, so the total matches the displayed parts.
			personCount.setText(IdenticalUtils.formatDouble(personYlCount + personYilCount
					+ personGjjCount + personSyCount)
					+ "");

			// The employer total is six parts: the five insurance amounts plus the employer fund.
			double count = companyYlCount + companyYilCount + companySyCount
					+ companyGsCount + companyGjjCount + companyShengyCount;

			count = IdenticalUtils.formatDouble(count);

			companyCount.setText(count + "");
		}
		// 月上缴工资>3022元且≤15108元
		if ((currentMoney > Constant.SJ_LOWER) && (currentMoney <= Constant.SJ_SUPERIOR)) {
			// 个人计算
			double personYlCount = currentMoney * 8 / 100;// 个人养老金
			// Between the bounds, the actual wage is the base in double arithmetic. A wage of 5000
			// gives 400, 100 and 25 for the employee, and 1000, 500, 50, 25 and 50 for the
			// employer.
			personYlCount = IdenticalUtils.formatDouble(personYlCount);

			personYl.setText(personYlCount + "");

			double personYilCount = currentMoney * 2 / 100;// 个人医疗保险
			personYilCount = IdenticalUtils.formatDouble(personYilCount);

			personYil.setText(personYilCount + "");

			double personSyCount = currentMoney * 0.5 / 100;// 个人失业保险
			personSyCount = IdenticalUtils.formatDouble(personSyCount);

			personSy.setText(personSyCount + "");

			// 单位计算
			double companyYlCount = currentMoney * 20 / 100;// 单位养老金
			companyYlCount = IdenticalUtils.formatDouble(companyYlCount);
			companyYl.setText(companyYlCount + "");

			double companyYilCount = currentMoney * 10 / 100;// 单位医疗保险
			companyYilCount = IdenticalUtils.formatDouble(companyYilCount);
			companyYil.setText(companyYilCount + "");

			double companySyCount = currentMoney * 1 / 100;// 单位失业保险
			companySyCount = IdenticalUtils.formatDouble(companySyCount);
			companySy.setText(companySyCount + "");

			double companyGsCount = currentMoney * 0.5 / 100;// 单位工伤保险
			companyGsCount = IdenticalUtils.formatDouble(companyGsCount);
			companyGs.setText(companyGsCount + "");

			double companyShengyCount = currentMoney * 1 / 100;// 单位生育保险
			companyShengyCount = IdenticalUtils.formatDouble(companyShengyCount);
			companyShengy.setText(companyShengyCount + "");

			// 比例固定值
			personBfb.setText("17.5%");
			companyBfb.setText("39.5%");

			// 公积金
			double personGjjCount = currentMoney * 7 / 100;
			// The fund starts from the same wage: 5000 * 7 / 100 = 350 for each side.
			double companyGjjCount = currentMoney * 7 / 100;
			// 最高值最低值
			if (currentMoney < Constant.GJJ_LOWER) {
				personGjjCount = 113;
				companyGjjCount = 113;
			}
			if (currentMoney > Constant.GJJ_SUPERIOR) {
				personGjjCount = 1057;
				companyGjjCount = 1057;
			}
			personGjjCount = IdenticalUtils.formatDouble(personGjjCount);
			companyGjjCount = IdenticalUtils.formatDouble(companyGjjCount);

			personGjj.setText(personGjjCount + "");
			companyGjj.setText(companyGjjCount + "");

			// For a wage of 5000 this shows 400 + 100 + 350 + 25 = 875.
			personCount.setText(IdenticalUtils.formatDouble(personYlCount + personYilCount
					+ personGjjCount + personSyCount)
					+ "");

			// For a wage of 5000 this is 1000 + 500 + 50 + 25 + 350 + 50 = 1975.
			double count = companyYlCount + companyYilCount + companySyCount
					+ companyGsCount + companyGjjCount + companyShengyCount;

			count = IdenticalUtils.formatDouble(count);

			companyCount.setText(count + "");
		}
		// 月上缴工资>15108元
		if (currentMoney > Constant.SJ_SUPERIOR) {
			// 个人固定值
			double personYlCount = Constant.SJ_SUPERIOR * 8 / 100;// 个人养老金
			// Above SJ_SUPERIOR, every insurance amount is held at the SJ_SUPERIOR base, however
			// large the wage is.
			personYlCount = IdenticalUtils.formatDouble(personYlCount);

			personYl.setText(personYlCount + "");

			double personYilCount = Constant.SJ_SUPERIOR * 2 / 100;// 个人医疗保险
			personYilCount = IdenticalUtils.formatDouble(personYilCount);

			personYil.setText(personYilCount + "");

			double personSyCount = Constant.SJ_SUPERIOR * 0.5 / 100;// 个人失业保险
			personSyCount = IdenticalUtils.formatDouble(personSyCount);
			personSy.setText(personSyCount + "");

			// 单位固定值
			double companyYlCount = Constant.SJ_SUPERIOR * 20 / 100;// 单位养老金
			companyYlCount = IdenticalUtils.formatDouble(companyYlCount);

			companyYl.setText(companyYlCount + "");

			double companyYilCount = Constant.SJ_SUPERIOR * 10 / 100;// 单位医疗保险
			companyYilCount = IdenticalUtils.formatDouble(companyYilCount);

			companyYil.setText(companyYilCount + "");

			double companySyCount = Constant.SJ_SUPERIOR * 1 / 100;// 单位失业保险
			companySyCount = IdenticalUtils.formatDouble(companySyCount);

			companySy.setText(companySyCount + "");

			double companyGsCount = Constant.SJ_SUPERIOR * 0.5 / 100;// 单位工伤保险
			companyGsCount = IdenticalUtils.formatDouble(companyGsCount);

			companyGs.setText(companyGsCount + "");

			double companyShengyCount = Constant.SJ_SUPERIOR * 1 / 100;// 单位生育保险
			companyShengyCount = IdenticalUtils.formatDouble(companyShengyCount);

			companyShengy.setText(companyShengyCount + "");
			// 比例固定值
			personBfb.setText("17.5%");
			companyBfb.setText("39.5%");

			// 公积金
			double personGjjCount = currentMoney * 7 / 100;
			// The fund still starts from the actual wage and is capped only by the GJJ_SUPERIOR
			// check below.
			double companyGjjCount = currentMoney * 7 / 100;
			// 最高值最低值
			if (currentMoney < Constant.GJJ_LOWER) {
				personGjjCount = 113;
				companyGjjCount = 113;
			}
			if (currentMoney > Constant.GJJ_SUPERIOR) {
				personGjjCount = 1057;
				companyGjjCount = 1057;
			}

			personGjjCount = IdenticalUtils.formatDouble(personGjjCount);
			companyGjjCount = IdenticalUtils.formatDouble(companyGjjCount);

			personGjj.setText(personGjjCount + "");
			companyGjj.setText(companyGjjCount + "");

			personCount.setText(IdenticalUtils.formatDouble(personYlCount + personYilCount
					+ personGjjCount + personSyCount)
					+ "");

			double count = companyYlCount + companyYilCount + companySyCount
					+ companyGsCount + companyGjjCount + companyShengyCount;

			count = IdenticalUtils.formatDouble(count);

			companyCount.setText(count + "");
		}
	}

	@Override
	public void onClick(View view) {
		// Only the back arrow and tvSm are registered with this listener; any other id falls
		// through to default.
		switch (view.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.tv_sm:
			// Opens NewsActivity, which receives the page title, the address of the explanation
			// page and a type value as extras.
			Intent mIntent = new Intent();
			mIntent.setClass(this, NewsActivity.class);
			mIntent.putExtra("title", "计算器说明");
			mIntent.putExtra("url", "http://api.example/apiv2/sygjsm/hzbzjf");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
}
