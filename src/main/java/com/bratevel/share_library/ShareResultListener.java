package com.bratevel.share_library;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Result of a direct share: the loading dialog shows while it runs; status 200 closes the screen,
 * any other status keeps the text so the user can try again.
 */
final class ShareResultListener implements SocializeListeners.SnsPostListener {
	final ShareEditActivity activity;

	ShareResultListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode) {
		activity.loadingDialog.dismiss();
		if (stCode == 200) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(activity, "分享失败[" + stCode + "]", Toast.LENGTH_SHORT).show();
		}
	}
}
