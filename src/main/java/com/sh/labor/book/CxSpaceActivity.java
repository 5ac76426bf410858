/*
 * Tabbed screen with four fragments under a CategoryTabStrip, titled "创客空间". getData builds the
 * fragment list and a title list, and initView hands both to one ViewPager adapter before linking
 * the strip to the pager. Header buttons close the screen, open messages, or show a guide image. A
 * preference key for this screen alone makes the guide appear by itself one second after the first
 * visit. The handler then writes false under that key.
 */
package com.sh.labor.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexCkkjCkFragment;
import com.sh.labor.book.fragment.IndexCkkjCpFragment;
import com.sh.labor.book.fragment.IndexCkkjCxFragment;
import com.sh.labor.book.fragment.IndexCxSpaceFragment;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CxSpaceActivity extends BookBaseActivity implements View.OnClickListener {

	private CategoryTabStrip tabs;
	private ViewPager vp;
	private NewLookWindowVpAdapter vpAdapter;
	private List<Fragment> fragments;
	private List<String> titles;
	private ImageView headBack,headRight;
	private TextView headTitle;
	private ImageView imgQuestion;
	private OperatePopupWindow pop;
	/**
	 * Mirrors the "ckyspaceIsFirst" preference at creation time.
	 */
	private boolean isFirst;//是否为第一次进创客空间


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cx_work_room);
		// getData must run first because initView builds the adapter from fragments and titles; in
		// the other order the adapter would get null lists.
		getData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Drops a guide popup still waiting in the queue, so it never tries to show after the
		// activity is gone.
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	private void initView(){
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		tabs.setBackgroundResource(R.color.customer_hsv_bg);
		vp = (ViewPager) findViewById(R.id.vp);

		headBack = (ImageView)findViewById(R.id.head_img_back);
		headBack.setOnClickListener(this);
		headTitle = (TextView)findViewById(R.id.head_tv_title);
		imgQuestion = (ImageView)findViewById(R.id.head_img_question);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		headRight = (ImageView)findViewById(R.id.head_img_right);
		headRight.setOnClickListener(this);
		headTitle.setText("创客空间");
		// The adapter pairs fragments and titles by index, so the fragment at index 2 is shown
		// under the tab "创客".
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(), fragments, titles);
		vp.setAdapter(vpAdapter);
		// The pager needs its adapter before the strip is attached, so the strip can read the tab
		// titles.
		tabs.setViewPager(vp);
		pop = new OperatePopupWindow(this, R.drawable.ckyspace_guide);
		// Each screen has its own key, so seeing the guide here does not mark the other screens'
		// guides as seen.
		isFirst = SharePreferenceUtils.getValue("ckyspaceIsFirst", true);
		if(isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	/**
	 * 内容摘要：弹出引导页
	 */
	private void showPopupWindow() {
		pop.showAtLocation(
				(View) findViewById(R.id.ll),
				Gravity.CENTER, 0, 0);
		pop.update();
	}

	private void getData() {
		fragments = new ArrayList<Fragment>();
		// Keep this order in step with titles below; adding a fragment without a title shifts
		// every later tab label.
		fragments.add(new IndexCxSpaceFragment());
		fragments.add(new IndexCkkjCxFragment());
		fragments.add(new IndexCkkjCkFragment());
		fragments.add(new IndexCkkjCpFragment());

		titles = new ArrayList<String>();
		titles.add("创见");
		titles.add("创先");
		titles.add("创客");
		titles.add("创品");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.head_img_back:
				finish();
				break;
			case R.id.head_img_right:
				//消息
				IdenticalUtils.skipToMessageInterface(this);
				break;
			//弹引导页
			case R.id.head_img_question:
				showPopupWindow();
				break;
			default:
				break;
		}
	}
	/**
	 * Reacts only to what == 0: it shows the guide and clears the first-visit flag so later
	 * launches skip it.
	 */
	private Handler popupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					showPopupWindow();
					SharePreferenceUtils.writeDefData("ckyspaceIsFirst", false);
					break;
				default:
					break;
			}
		}
	};
}
