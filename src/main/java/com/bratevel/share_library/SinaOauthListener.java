package com.bratevel.share_library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Authorization with 新浪微博 (or, through TencentOauthListener, another platform) before
 * sharing: on success the edit form is shown; on failure or cancel the screen closes.
 */
class SinaOauthListener implements SocializeListeners.UMAuthListener {
	final ShareEditActivity activity;
	/** The platform's name in the messages. */
	private final String platformName;

	SinaOauthListener(ShareEditActivity activity) {
		this(activity, "新浪微博");
	}

	SinaOauthListener(ShareEditActivity activity, String platformName) {
		this.activity = activity;
		this.platformName = platformName;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		activity.loadingDialog.dismiss();
		// A result without a uid means the authorization did not go through.
		if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
			activity.rootLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, platformName + "授权失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	public void onError(Exception error, SHARE_MEDIA platform) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, platformName + "授权失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, platformName + "授权已取消", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
