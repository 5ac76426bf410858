package com.bratevel.share_library;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters are left of maxCount; a text past the limit is cut back to it.
 */
final class ShareTextWatcher implements TextWatcher {
	final ShareEditActivity activity;

	ShareTextWatcher(ShareEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > activity.maxCount) {
			// Deleting the overflow calls this watcher again with the shortened text.
			s.delete(activity.maxCount, s.length());
			return;
		}
		activity.countText.setText("还可输入" + (activity.maxCount - s.length()));
	}
}
