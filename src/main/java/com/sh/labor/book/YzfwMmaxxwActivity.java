/*
 * Hosts three tabs under the title "爱心妈咪小屋": the map fragment and two list fragments, each of
 * which casts its activity to this class. getData fills the fragment list and the tab-title list
 * in matching order. initView then hands both lists to the pager adapter and ties the tab strip to
 * the pager.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

/*
 * 婴幼服务----妈咪小屋
 */
public class YzfwMmaxxwActivity extends BookBaseActivity implements
		View.OnClickListener {

	private List<String> strs;
	private List<Fragment> fragments;
	private ViewPager vp;
	private CategoryTabStrip topTabs;
	private NewLookWindowVpAdapter vpAdapter; // 适配器
	private ImageView headImgBack; // 头部返回
	private TextView headTitle; // 头部标题
	/**
	 * Created together with the activity and placed first in the pager list.
	 */
	private YzfwAxmmxwMmdtActivity YzfwAxmmxwMmdtFragment = new YzfwAxmmxwMmdtActivity(); // 妈咪地图
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yzfw_mmaxxw);
		this.mContext = this;
		getData();
		initView();
	}

	private void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		topTabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		topTabs.setBackgroundResource(R.color.customer_hsv_bg);
		headImgBack = (ImageView) findViewById(R.id.head_img_back);
		headImgBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title);
		headTitle.setText("爱心妈咪小屋");
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(),
				fragments, strs);
		vp.setAdapter(vpAdapter);
		// With three pages, no page is more than two steps away, so a limit of 3 keeps all of them
		// alive while the user swipes.
		vp.setOffscreenPageLimit(3);
		topTabs.setViewPager(vp);
	}

	private void getData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(YzfwAxmmxwMmdtFragment);
		fragments.add(new YzfwAxmmxwXwzxActivity());
		fragments.add(new YzfwAxmmxwMmktActivity());
		strs = new ArrayList<String>();
		strs.add("妈咪地图");
		strs.add("小屋资讯");
		strs.add("妈咪课堂");
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.head_img_back:
			finish();
			break;
		}

	}
}
