/*
 * Job detail screen with two tabs, job details and company info, shown in a ViewPager under a
 * CategoryTabStrip. getData reads the job passed as "Resource" and the "tyle" extra, builds the
 * fragment and title lists, and gives each fragment its arguments. initView needs those lists to
 * build the pager adapter, so onCreate calls getData first. Both fragments get the same job object
 * under different keys, "xinxi1" and "xinxi2", plus the mode string as "model".
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexZwxqFragment;
import com.sh.labor.book.fragment.IndexZwxxFragment;
import com.sh.labor.book.model.IndexZwgzListFunction;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

public class WygzZwxqGsxx extends BookBaseActivity implements View.OnClickListener {
	/** 返回按钮 **/
	private ImageView headImgBack;
	/** 右侧按钮 **/
	private ImageView headImgRight;
	/** 抬头文字 **/
	private TextView headTitle;
	/** 职位详情与公司信息分页 **/
	private ViewPager vp;
	private List<Fragment> fragments;
	private List<String> strs;
	private NewLookWindowVpAdapter vpAdapter;
	private CategoryTabStrip topTabs;
	/**
	 * The fragments are created with the activity, so getData can set their arguments before the
	 * pager attaches them.
	 */
	private IndexZwxqFragment IndexZwxqFragment = new IndexZwxqFragment();
	private IndexZwxxFragment IndexZwxxFragment = new IndexZwxxFragment();
	private IndexZwgzListFunction function;
	private String model;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_window_no_absliding);
		// getData must run before initView, because the pager adapter is built from the lists it
		// fills.
		getData();
		initView();
	}

	private void initView() {
		headImgRight = (ImageView) findViewById(R.id.head_img_right);
		vp = (ViewPager) findViewById(R.id.vp);
		topTabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		topTabs.setBackgroundResource(R.color.customer_hsv_bg);
		headImgBack = (ImageView) findViewById(R.id.head_img_back);
		headImgBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title);
		headTitle.setText("我要工作");
		headImgRight.setVisibility(View.GONE);
		// Tab titles pair with fragments by position: "职位详情" with IndexZwxqFragment and "公司信息"
		// with IndexZwxxFragment.
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(),
				fragments, strs);
		vp.setAdapter(vpAdapter);
		topTabs.setViewPager(vp);
	}

	private void getData(){
		
		Intent intent = getIntent();
		function = (IndexZwgzListFunction) intent
				.getSerializableExtra("Resource");
       
		 // Launches from the search screen send no "tyle", so model is null there; the application
		 // screen sends "1".
		 model = intent.getExtras().getString("tyle");
		// 一些准备工作在这里进行
		fragments = new ArrayList<Fragment>();
		fragments.add(IndexZwxqFragment);
		fragments.add(IndexZwxxFragment);
		// 一级标题的名称
		strs = new ArrayList<String>();
		strs.add("职位详情");
		strs.add("公司信息");

		// Each fragment gets its own Bundle holding the same job and mode.
		Bundle b1 = new Bundle();
		b1.putString("model", model);
		b1.putSerializable("xinxi1", function);
		IndexZwxqFragment.setArguments(b1);

		Bundle b2 = new Bundle();
		b2.putString("model", model);
		b2.putSerializable("xinxi2", function);
		IndexZwxxFragment.setArguments(b2);
		
	}
	/**
	 * 关闭页面监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener, so that is the only case handled.
		case R.id.head_img_back:
			finish();
			break;
		}

	}

}
