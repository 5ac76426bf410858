/*
 * Builds the job-search form. Five of its buttons each open a single-choice dialog over a fixed
 * option array. The option confirmed with OK is written back as that button's text, so the button
 * label itself holds the current choice. Clicks on the back arrow finish the activity. In onClick,
 * ids other than the back arrow and the five option buttons fall through to the default branch.
 */
package com.sh.labor.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * 类描述：职位搜索
 */

public class ZhiWeiSearchActivity extends BookBaseActivity implements View.OnClickListener {
	private ImageView headBack;
	private Button btnSubmit;
	private TextView headTitle;
	private ImageView headRight;
	private Context mContext;
	private EditText etGjz;
	private RadioButton radioButtonOne;
	private RadioButton radioButtonTwo;
	private Button btZn, btHy, btDq, btGzlx, btGsxz, btFbrq, btYx, btXl;
	private RadioGroup rg;

	/**
	 * Index 0 of every array is "no limit", which matches the item each dialog preselects.
	 */
	private String[] gzlx = { "不限", "全职", "兼职", "实习" }, // 工作类型
			gsxz = { "不限", "外资(欧美)", "外资(非欧美)", "合资", "国企", "民营公司", "外企代表处", "政府机关",
					"事业单位", "非盈利机构", "上市公司", "创业公司" }, // 公司性质
			fbrq = { "不限", "24小时内", "近三天内", "近一周内", "近一月" }, // 发布日期
			yx = { "不限", "2000元/月以下", "2001-3000元/月以下", "3001-4500元/月以下",
					"4501-8000元/月以下", "8001-10000元/月以下", "10001-15000元/月以下", "15001-20000元/月以下",
					"20001-30000元/月以下", "30001-50000元/月以下", "50000元/月以上" }, // 月薪
			xl = { "不限", "初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士" }; // 学历

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhi_wei_search);
		mContext = this;
		initView();
		/*
		 * 单选组的点击事件
		 */
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioButtonOne.getId()) {
				} else if (checkedId == radioButtonTwo.getId()) {
				}
			}
		});
	}

	/**
	 * 功能：界面上控件绑定
	 */
	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg);
		radioButtonOne = (RadioButton) findViewById(R.id.b1);
		radioButtonTwo = (RadioButton) findViewById(R.id.b2);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("职位搜索");
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		btnSubmit = (Button) findViewById(R.id.enrollment_apply_submit);
		etGjz = (EditText) findViewById(R.id.zhi_wei_search_gjz);
		btZn = (Button) findViewById(R.id.zhi_wei_search_zn);
		btHy = (Button) findViewById(R.id.zhi_wei_search_hy);
		btDq = (Button) findViewById(R.id.zhi_wei_search_dq);
		btGzlx = (Button) findViewById(R.id.zhi_wei_search_gzlx);
		btGsxz = (Button) findViewById(R.id.zhi_wei_search_gsxz);
		btFbrq = (Button) findViewById(R.id.zhi_wei_search_fbrq);
		btYx = (Button) findViewById(R.id.zhi_wei_search_yx);
		btXl = (Button) findViewById(R.id.zhi_wei_search_xl);

		btnSubmit.setOnClickListener(this);
		headBack.setOnClickListener(this);
		btZn.setOnClickListener(this);
		btHy.setOnClickListener(this);
		btDq.setOnClickListener(this);
		btGzlx.setOnClickListener(this);
		btGsxz.setOnClickListener(this);
		btFbrq.setOnClickListener(this);
		btYx.setOnClickListener(this);
		btXl.setOnClickListener(this);
	}

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
		case R.id.zhi_wei_search_gzlx:
			
			
			// Opens the job-type choices. The chosen label replaces this button's text.
			zdyDialog(btGzlx,gzlx);
			break;
		case R.id.zhi_wei_search_gsxz: // 公司性质
			zdyDialog(btGsxz,gsxz);
			break;
		case R.id.zhi_wei_search_fbrq: // 发布日期
			zdyDialog(btFbrq,fbrq);
			break;
		case R.id.zhi_wei_search_yx: // 月薪
			zdyDialog(btYx,yx);
			break;
		case R.id.zhi_wei_search_xl: // 学历
			zdyDialog(btXl,xl);
			break;

		default:
			break;
		}
	}
	/**
	 * Records the index of the last item tapped in the dialog. It starts at 0 to match the
	 * preselected row, so pressing OK without tapping gives index 0.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;
		
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// The choice is only stored here. The button text changes only when the positive
			// button reads it.
			this.which = which;
			
		}
		public int getWhich() {
			return which;
		}
	}

	/**
	 * Shows a dialog over sj and, on OK, sets bt to the chosen label. For example, tapping the
	 * third salary item (index 2) and pressing OK makes the button show "2001-3000元/月以下".
	 */
	private void zdyDialog(final Button bt, final String[] sj) {
		AlertDialog.Builder bd = new AlertDialog.Builder(mContext);
		bd.setTitle("请选择");
		
		// A new listener for each dialog means an earlier choice never carries over. Every dialog
		// opens at index 0, not at the button's current text.
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		bd.setSingleChoiceItems(sj, 0, choiceListener);
		bd.setCancelable(true);
		// Cancel, or dismissing the dialog with back, leaves the button text unchanged.
		bd.setNegativeButton("取消", null);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int choiceWhich = choiceListener.getWhich();
				// The stored index always comes from the same sj array the dialog showed, so it
				// stays within that array's bounds.
				bt.setText(sj[choiceWhich]);
			}
		});
		bd.show();
	}

}
