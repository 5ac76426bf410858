/*
 * Screen with a back button, two tabs, and two buttons that open a web page. getData builds the
 * two fragments and their tab titles in matching order. It must run before initView, which passes
 * both lists to the pager adapter and links the tab strip to the pager.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexYzfwHzbzBzjhFragment;
import com.sh.labor.book.fragment.IndexYzfwHzbzYwydFragment;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

/*
 * 婴幼服务--互助保障Activity
 */
public class YzfwHzbzActivity extends BookBaseActivity implements
		View.OnClickListener {
	private CategoryTabStrip tabs;
	private List<String> titles;
	private ViewPager vp;
	private List<Fragment> fragments;
	private NewLookWindowVpAdapter vpAdapter;
	private ImageView headBack; // 头部返回
	private TextView headTitle; // 头部标题
	private Button bt;
	private Button myCenter;
	private Context mContext;
	/**
	 * This intent is reused on every tap of the my_bzjh button; its class and extras are set again
	 * each time.
	 */
	private Intent mIntent=new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzfw_hzbz);
		this.mContext=this;
		getData();
		initView();
	}

	private void initView() {
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		tabs.setBackgroundResource(R.color.customer_hsv_bg);
		vp = (ViewPager) findViewById(R.id.vp);
		headBack = (ImageView) findViewById(R.id.head_img_back);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title);
		headTitle.setText("互助保障");
		bt = (Button) findViewById(R.id.my_bzjh);
		bt.setOnClickListener(this);
		// fragments and titles must already be filled by getData when the adapter is built.
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(),
				fragments, titles);
		myCenter = (Button) findViewById(R.id.yzfw_hzbz_my_center);
		myCenter.setOnClickListener(this);
		vp.setAdapter(vpAdapter);
		tabs.setViewPager(vp);

	}

	private void getData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new IndexYzfwHzbzBzjhFragment());
		fragments.add(new IndexYzfwHzbzYwydFragment());
		
		titles = new ArrayList<String>();
		titles.add("互助保障");
		titles.add("一问一答");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back:
			finish();
			break;
			// Both buttons open NewsActivity with the same title and the same member-card page,
			// with the current user's uid added to the query.
			case R.id.my_bzjh:
				mIntent.setClass(YzfwHzbzActivity.this,NewsActivity.class);
				mIntent.putExtra("url","http://union.example/app/member_card?uid=" + App.app.getUid());
				mIntent.putExtra("title","我的保障计划");
				startActivity(mIntent);
				break;
		case R.id.yzfw_hzbz_my_center:
			Intent intent = new Intent(mContext,NewsActivity.class);
			intent.putExtra("title", "我的保障计划");
			intent.putExtra("url", "http://union.example/app/member_card?uid=" + App.app.getUid());
			startActivity(intent);
			break;
		}
	}
}
