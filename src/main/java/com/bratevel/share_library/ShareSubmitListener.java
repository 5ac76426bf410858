package com.bratevel.share_library;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Shares the edited text followed by the page URL. Empty text is not sent.
 */
final class ShareSubmitListener implements View.OnClickListener {
	final ShareEditActivity activity;

	ShareSubmitListener(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String text = activity.contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.shareContent(text + activity.weburl);
	}
}
