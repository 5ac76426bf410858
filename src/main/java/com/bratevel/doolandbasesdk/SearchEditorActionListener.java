/*
 * Starts a search from the keyboard: the IME search action, or IME_NULL from an Enter key, calls
 * doSearch and consumes the event, while other actions return false so default handling goes on.
 */
package com.bratevel.doolandbasesdk;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final MainFragmentActivity activity;
	
	SearchEditorActionListener(final MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_NULL) {
			MainFragmentActivity.doSearch(activity);
			return true;
		}
		return false;
	}
}
