package com.bratevel.share_library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Authorization with 新浪微博 before sharing: on success the edit form is shown; on failure or
 * cancel the screen closes.
 */
final class SinaOauthListener implements SocializeListeners.UMAuthListener {
	final ShareEditActivity activity;

	SinaOauthListener(ShareEditActivity activity) {
		this.activity = activity;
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
			Toast.makeText(activity, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	public void onError(Exception error, SHARE_MEDIA platform) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "新浪微博授权失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, "新浪微博授权已取消", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
