/*
 * Two-tab screen, titled "创新工作室", that pairs two fragments with the titles "劳模工作室" and "技师工作室" in
 * a ViewPager under a CategoryTabStrip. It reuses the same layout as the creative-space screen.
 * The header offers back, messages and a guide popup. The guide also appears by itself one second
 * after the first visit, as long as the "ckyroomIsFirst" preference is still true.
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
import com.sh.labor.book.fragment.IndexCxWorkroomFragment;
import com.sh.labor.book.fragment.IndexCxgzsJsFragment;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 创新工作室
 */
public class CxWorkroomActivity extends BookBaseActivity implements View.OnClickListener {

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
	 * Holds the stored flag as read in initView.
	 */
	private boolean isFirst;//是否为第一次进创新工作室

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as CxSpaceActivity, so the header, pager and R.id.ll anchor ids are shared.
		setContentView(R.layout.activity_cx_work_room);
		// Fills fragments and titles before initView passes them to the adapter.
		getData();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Keeps the delayed first-visit guide from firing after destruction.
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
		headTitle.setText("创新工作室");
		imgQuestion = (ImageView)findViewById(R.id.head_img_question);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		headRight = (ImageView)findViewById(R.id.head_img_right);
		headRight.setOnClickListener(this);
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(),fragments,titles);
		imgQuestion = (ImageView)findViewById(R.id.head_img_question);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		vp.setAdapter(vpAdapter);
		tabs.setViewPager(vp);
		// The guide image is specific to this screen even though the popup class is shared.
		pop = new OperatePopupWindow(this, R.drawable.ckyroom_guide);
		// Until the handler writes false, every launch queues the guide again.
		isFirst = SharePreferenceUtils.getValue("ckyroomIsFirst", true);
		if(isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	/**
	 * 内容摘要：弹出引导页面
	 */
	private void showPopupWindow() {
		pop.showAtLocation(
				(View) findViewById(R.id.ll),
				Gravity.CENTER, 0, 0);
		// Refreshes the popup's layout after it is shown at the centre of R.id.ll.
		pop.update();
	}
	private void getData() {
		fragments = new ArrayList<Fragment>();
		// Index 0 pairs with "劳模工作室" and index 1 with "技师工作室"; both lists must stay the same
		// length.
		fragments.add(new IndexCxWorkroomFragment());
		fragments.add(new IndexCxgzsJsFragment());

		titles = new ArrayList<String>();
		titles.add("劳模工作室");
		titles.add("技师工作室");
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
			case R.id.head_img_question:
				showPopupWindow();
				break;
			default:
				break;
		}
	}
	/**
	 * Only message 0 is handled: it shows the guide, then persists false so it shows automatically
	 * only once.
	 */
	private Handler popupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					showPopupWindow();
					SharePreferenceUtils.writeDefData("ckyroomIsFirst", false);
					break;
				default:
					break;
			}
		}
	};
}
