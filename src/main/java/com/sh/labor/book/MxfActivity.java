/*
 * Hosts a four-tab ViewPager driven by a CategoryTabStrip, a sliding banner filled through
 * IdenticalUtils for column "0600", and a series of guide popups. getData must run before initView
 * because the pager adapter is built from the fragment and title lists. On first launch a delayed
 * message shows the first guide image and clears the "mxfIsFirst" flag. The question icon instead
 * chains five popups, each opened by the dismiss listener of the one before. onDestroy stops the
 * banner and drops any pending popup message.
 */
package com.sh.labor.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.sh.labor.book.adapter.NewLookWindowVpAdapter;
import com.sh.labor.book.fragment.IndexMxfMjmzFragment;
import com.sh.labor.book.fragment.IndexMxfQxsyFragment;
import com.sh.labor.book.fragment.IndexMxfShgjFragment;
import com.sh.labor.book.fragment.IndexMxflmffFragment;
import com.sh.labor.book.model.BookIndexFunction;
import com.sh.labor.book.ui.customer.view.CategoryTabStrip;
import com.sh.labor.book.utils.IdenticalUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.views.pop.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 民星榜
 */
public class MxfActivity extends BookBaseActivity implements View.OnClickListener {

	private ImageView headBack,imgQuestion,headRight;

	private TextView headTitle;

	private List<Fragment> fragments;
	private List<String> titles;
	private NewLookWindowVpAdapter vpAdapter;
	private CategoryTabStrip tabs;
	private ViewPager vp;
	private int index = 0;
	private AbSlidingPlayView mSlidingPlayView;

	private List<BookIndexFunction> newsPlay;

	private boolean isFirst;

	private Context mContext;

	private OperatePopupWindow pop;

	/**
	 * Five guide images in display order; index 0 serves both the first-launch popup and the start
	 * of the question-icon chain.
	 */
	private int[] pics = new int[] { R.drawable.mxf_guide,R.drawable.mxf_lmff,R.drawable.mxf_qxsy,R.drawable.mxf_shgj,R.drawable.mxf_xydj_guide };

	/**
	 * Created on the main thread, so handleMessage can show the popup. The flag is cleared only
	 * when message 0 is actually handled: if the activity is destroyed within the 1000 ms delay,
	 * onDestroy removes the message and the guide appears again on the next launch.
	 */
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showPopupWindow();
					SharePreferenceUtils.writeDefData("mxfIsFirst", false);
					break;
			}
		}
	};

	private IdenticalUtils iUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mxf);
		mContext = this;
		iUtils = new IdenticalUtils(mContext,"正在加载");
		// Fills fragments and titles, which initView hands to the pager adapter.
		getData();
		initView();
	}

	private void initView() {
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		tabs.setBackgroundResource(R.color.customer_hsv_bg);
		vp = (ViewPager) findViewById(R.id.vp);
		headBack = (ImageView) findViewById(R.id.head_img_back_no_horizontal_scrollview);
		headBack.setOnClickListener(this);
		headTitle = (TextView) findViewById(R.id.head_tv_title_no_horizontal_scrollview);
		headTitle.setText("民星榜");
		imgQuestion = (ImageView) findViewById(R.id.head_img_question_no_horizontal_scrollview);
		imgQuestion.setVisibility(View.VISIBLE);
		imgQuestion.setOnClickListener(this);
		headRight = (ImageView) findViewById(R.id.head_img_right_no_horizontal_scrollview);
		headRight.setOnClickListener(this);

		// The two lists are parallel: titles.get(i) labels fragments.get(i) in the tab strip.
		vpAdapter = new NewLookWindowVpAdapter(getSupportFragmentManager(), fragments, titles);
		vp.setAdapter(vpAdapter);
		tabs.setViewPager(vp);

		mSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.mAbSlidingPlayView);
		mSlidingPlayView.setNavPageResources(R.drawable.point_normal, R.drawable.point_select);// 设置圆点指示图标组居中显示
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// Built in advance so the delayed first-launch message has a window to show.
		pop = new OperatePopupWindow(MxfActivity.this,pics[0]);
		isFirst = SharePreferenceUtils.getValue("mxfIsFirst", true);
		if (isFirst) {
			popupHandler.sendEmptyMessageDelayed(0, 1000);
		}

		// Flag 1 loads the cached banner; flag 2 fetches it from the server.
		getPlayNews(1);
	}

	/**
	 * 1:获取本地轮播新闻 2:获取网络轮播新闻
	 * */
	public void getPlayNews(int flag) {
		// Any flag other than 1 or 2 does nothing.
		if (flag == 1) {
			iUtils.initPlayNewsCache(mSlidingPlayView,"0600","民星榜");
		} else if (flag == 2) {
			iUtils.getServerPlayNews(mSlidingPlayView,"0600","民星榜");
		}
	}

	private void showPopupWindow() {
		// Centred over the view with id ll; update applies the new position and state.
		pop.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
		pop.update();
	}

	private void getData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new IndexMxflmffFragment());
		fragments.add(new IndexMxfQxsyFragment());
		fragments.add(new IndexMxfShgjFragment());
		fragments.add(new IndexMxfMjmzFragment());
		titles = new ArrayList<String>();
		titles.add("劳模风范");
		titles.add("群星闪耀");
		titles.add("上海工匠");
		titles.add("民家名作");
	}

	@Override
	protected void onDestroy() {
		// Stops banner autoplay and removes the pending first-launch message so no popup opens
		// after destroy.
		mSlidingPlayView.stopPlay();
		popupHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_back_no_horizontal_scrollview:
			finish();
			break;
			case R.id.head_img_question_no_horizontal_scrollview:
				// Each step creates a window with the next image, shows it, and sets a listener
				// that opens the following one. The window for pics[4] gets no listener, so the
				// chain ends there. pop always refers to the window currently shown.
				pop = new OperatePopupWindow(mContext,pics[0]);
				showPopupWindow();
				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						pop = new OperatePopupWindow(mContext,pics[1]);
						showPopupWindow();
						pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								pop = new OperatePopupWindow(mContext,pics[2]);
								showPopupWindow();
								pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										pop = new OperatePopupWindow(mContext,pics[3]);
										showPopupWindow();
										pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
												pop = new OperatePopupWindow(mContext,pics[4]);
												showPopupWindow();
											}
										});
									}
								});
							}
						});
					}
				});
				break;
			case R.id.head_img_right_no_horizontal_scrollview:
				// Delegates navigation to the message screen to IdenticalUtils.
				IdenticalUtils.skipToMessageInterface(mContext);
				break;
		}
	}
}
