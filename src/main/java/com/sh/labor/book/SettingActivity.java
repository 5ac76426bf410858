/*
 * Settings screen built with AndroidAnnotations: the generated subclass binds the @ViewById
 * fields, calls init once they exist to fill the header and version text, and routes clicks on the
 * four listed ids to onMyClick. From there the user is sent to password change or login, to the
 * about screen, or into a manual update check run by UpDateUtils.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.utils.UpDateUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.setting_activity)
public class SettingActivity extends BookBaseActivity {
	@ViewById
	public TextView tv_head_title;
	@ViewById
	public TextView tv_right;
	@ViewById
	public TextView tv_version;
	@ViewById
	public TextView tv_update;
	@ViewById
	public RelativeLayout rl;

	/**
	 * One Intent is reused for every navigation; setClass replaces its target before each
	 * startActivity, so no earlier target leaks into the next launch.
	 */
	Intent mIntent = new Intent();

	@AfterViews
	public void init() {
		tv_head_title.setText("设置");
		// The version text is the App version name with a v prefix, e.g. a version name of 1.2
		// shows as v1.2.
		tv_version.setText("v" + App.app.getVersionName());
		tv_right.setVisibility(View.GONE);
	}

	@Click({ R.id.tv_head_back, R.id.setting_tv_update_pwd, R.id.rl, R.id.tv_update })
	public void onMyClick(View view) {
		switch (view.getId()) {
		case R.id.tv_head_back:
			finish();
			break;

		case R.id.setting_tv_update_pwd: // 修改密码
			// A null member info from App counts as not logged in, so the tap leads to the login
			// screen with a toast instead of the password screen.
			if (App.app.getMemberInfo() != null) {
				// 转到修改密码
				mIntent.setClass(this, ReSetPasswordActivity_.class);
				startActivity(mIntent);
				return;
			} else {
				showToast("请登录！", Toast.LENGTH_SHORT);
				// 转到登录界面
				mIntent.setClass(this, LoginActivity_.class);
				startActivity(mIntent);
				return;
			}

		case R.id.rl:
			// 转到关于界面
			mIntent.setClass(this, AboutSgsActivity.class);
			startActivity(mIntent);
			return;
		case R.id.tv_update:
			//手动升级
			UpDateUtils update = new UpDateUtils(SettingActivity.this, true);
			update.update();
			return;

		}
	}

}
