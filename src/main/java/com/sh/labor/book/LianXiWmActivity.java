/*
 * Contact screen with five tappable text rows and a grid of tool items. Each row gets part of its
 * text colored; web rows open NewsActivity with a title and URL, and phone rows open the dialer.
 * Grid items come from UtilityItem.getLianXiToolList and open the question form (model "3" or "4")
 * or the dialer; no login check is made. Clicks share one mIntent field, so the intent's state
 * carries over between taps.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sh.labor.book.adapter.GridViewLineAdapter;
import com.sh.labor.book.model.UtilityItem;

import java.util.List;

/**
 * 描述:联系我们Activity
 */
public class LianXiWmActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleBack;
	private TextView titleRight;
	private TextView titleText;
	private TextView zghWeb;
	private TextView zghPhone;
	private TextView zghHotPhone;
	private TextView gsWeb;
	private TextView gsPhone;
	private GridView myGridView;
	private GridViewLineAdapter adapter;
	private List<UtilityItem> newsList;
	/**
	 * Reused by every click: web rows call setClass and putExtra on whatever intent it currently
	 * holds, while phone rows replace it with a new DIAL intent.
	 */
	private Intent mIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lian_xi_wm);
		initView();
	}

	/**
	 * 描述:初始化界面
	 */
	private void initView() {
		titleBack = (TextView) findViewById(R.id.tv_head_back);
		titleRight = (TextView) findViewById(R.id.tv_right);
		titleText = (TextView) findViewById(R.id.tv_head_title);
		zghWeb = (TextView) findViewById(R.id.zgh_web);
		zghPhone = (TextView) findViewById(R.id.zgh_phone);
		zghHotPhone = (TextView) findViewById(R.id.zgh_hot_phone);
		gsWeb = (TextView) findViewById(R.id.gs_web);
		gsPhone = (TextView) findViewById(R.id.gs_phone);

		zghWeb.setOnClickListener(this);
		zghPhone.setOnClickListener(this);
		zghHotPhone.setOnClickListener(this);
		gsWeb.setOnClickListener(this);
		gsPhone.setOnClickListener(this);
		titleBack.setOnClickListener(this);

		// Each offset marks where coloring starts in that row's layout text; e.g. pro 9 on a
		// 20-character text colors characters 9 to 19.
		changColor(zghWeb, 9);
		changColor(zghPhone, 11);
		changColor(zghHotPhone, 13);
		changColor(gsWeb, 3);
		changColor(gsPhone, 5);

		titleRight.setVisibility(View.GONE);
		titleText.setText("联系我们");

		myGridView = (GridView) findViewById(R.id.index_sgy_gridview);
		myGridView.setOnItemClickListener(this);
		// The same list backs the adapter and onItemClick, so a grid position indexes the tapped
		// item.
		newsList = UtilityItem.getLianXiToolList();
		adapter = new GridViewLineAdapter(this, newsList,
				R.layout.index_sgy_gridview_item);
		myGridView.setAdapter(adapter);
	}

	/**
	 * 描述:将文字从 pro 位置到末尾标为红色
	 */
	private void changColor(TextView tv, int pro) {
		SpannableStringBuilder builder = new SpannableStringBuilder(tv.getText()
				.toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				Color.parseColor("#A31112"));
		builder.setSpan(redSpan, pro, tv.getText().toString().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zgh_web:
			// NewsActivity receives title, url and type extras.
			mIntent.setClass(LianXiWmActivity.this, NewsActivity.class);
			mIntent.putExtra("title", "示例机构");
			mIntent.putExtra("url", "http://www.union.example");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
			break;
		case R.id.zgh_phone:
			// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
			mIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:55501234"));
			startActivity(mIntent);
			break;
		case R.id.zgh_hot_phone:
			mIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:12351"));
			startActivity(mIntent);
			break;
		case R.id.gs_web:
			mIntent.setClass(LianXiWmActivity.this, NewsActivity.class);
			mIntent.putExtra("title", "示例公司");
			mIntent.putExtra("url", "http://www.vendor.example");
			mIntent.putExtra("type", "game");
			startActivity(mIntent);
			break;
		case R.id.gs_phone:
			mIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:021-55505678"));
			startActivity(mIntent);
			break;
		case R.id.tv_head_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UtilityItem itemm = newsList.get(position);
		// Type 1 opens the form with model "3", type 2 with model "4", type 3 dials; any other
		// type does nothing.
		if (itemm.getType() == 1) {
			mIntent.setClass(LianXiWmActivity.this,
					LianXiNoDlQuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("model", "3");
			mIntent.putExtras(bundle);
			startActivity(mIntent);
		} else if (itemm.getType() == 2) {
			mIntent.setClass(LianXiWmActivity.this,
					LianXiNoDlQuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("model", "4");
			mIntent.putExtras(bundle);
			startActivity(mIntent);
		} else if (itemm.getType() == 3) {
			// Uses a fresh local intent, so unlike the row clicks this leaves mIntent unchanged.
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:12351"));
			startActivity(intent);
		}
	}
}
