/*
 * Launch screen. It waits two seconds, then opens the guide on the first run or the main index
 * otherwise, and closes itself.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Handler;

import com.sh.labor.book.utils.SharePreferenceUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 应用启动屏
 */
@EActivity(R.layout.luanche_activity)
public class LuanchActivity extends BookBaseActivity {

	/**
	 * Created on the UI thread, so the delayed runnable also runs on the main thread.
	 */
	private final Handler mHandler = new Handler();
	
	@AfterViews
	public void init() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The default true means a missing key shows the guide. The flag is then written
				// false, so every later launch goes straight to the index.
				Boolean showGuide = SharePreferenceUtils.getValue("showGuide", true);
				Intent intent = new Intent();
				if (showGuide) {
					// 引到导页面
					intent.setClass(getApplicationContext(), GuideActivity.class);
					startActivity(intent);
					SharePreferenceUtils.writeDefData("showGuide", false);
				} else {
					// 进入主界面
					intent.setClass(getApplicationContext(), BookIndexActivity_.class);
					startActivity(intent);
				}
				finish();

			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending runnable so that leaving within the two seconds does not start the
		// next screen after this one is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
