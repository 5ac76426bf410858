/*
 * Shows a grid of utility tools and opens each available tool as a web page in NewsActivity. The
 * item list is loaded once in initView, and both the adapter and the click handler index that same
 * list. A click maps the item's type to a page address passed with the item's text as "title" and
 * "url" extras. Types without a page only show a coming-soon toast.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.labor.book.adapter.UtilityItemAdapter;
import com.sh.labor.book.model.UtilityItem;
import com.sh.labor.book.ui.customer.view.MyGridView;

import java.util.List;

/**
 * 实用工具activity
 */
public class UtilityToolActivity extends BookBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView utilityToolGv;
	private TextView titleText, titleBack, titleRight;
	private UtilityItemAdapter mUtilityToolAdapter;
	private List<UtilityItem> mUtilities;
	private MyGridView myGridView;
	/**
	 * One intent is reused for every click; class and both extra keys are rewritten before each
	 * start, so earlier values are overwritten.
	 */
	private Intent mIntent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utility_tool);
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_head_title);
		titleBack = (TextView) findViewById(R.id.tv_head_back);
		titleRight = (TextView) findViewById(R.id.tv_right);
		utilityToolGv = (GridView) findViewById(R.id.utility_tool_gv);
		
		titleRight.setVisibility(View.GONE);
		titleText.setText("实用工具");
		titleBack.setOnClickListener(this);
		
		// List order defines grid positions; onItemClick looks up mUtilities by the clicked
		// position, so the adapter must be built on this same list.
		mUtilities = UtilityItem.getUtilityToolList();
		mUtilityToolAdapter = new UtilityItemAdapter(this, mUtilities);
		utilityToolGv.setAdapter(mUtilityToolAdapter);
		utilityToolGv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_head_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		UtilityItem utilityItem = mUtilities.get(position);
		
		// The target class is set even when the type has no page; in that case no activity is
		// started.
		mIntent.setClass(UtilityToolActivity.this, NewsActivity.class);
		// Each supported type sends the item's own text as title; e.g. a type 7 item opens
		// NewsActivity titled with its text and showing its air page.
		if (utilityItem.getType() == 4) {
			// 计算器
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://www.shgjj.com/app/wap/tools_ammount1.html");
			startActivity(mIntent);
		}  else if (utilityItem.getType() == 6) {
			// 天气
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://weather.dashenw.cn/v1/index.php?act=forcast");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 7) {
			// 空气
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://www.semc.gov.cn/weixin/shanghai.html");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 8) {
			// 生活指数
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://weather.dashenw.cn/index.php?s=/addon/Life/Life/show.html");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 9) {
			// 公交信息
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://203.0.113.10/xbus/busline.html?cityId=034");
			startActivity(mIntent);
		} else if (utilityItem.getType() == 12) {
			// 查医院
			mIntent.putExtra("title", utilityItem.getText());
			mIntent.putExtra("url", "http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com");
			startActivity(mIntent);
		} else {
			// Any type not matched above, such as 5, only shows a coming-soon toast.
			showToast("即将开放，敬请期待!", 0);
		}
	}

}
