/*
 * Keeps the search panel in step with the box: empty text hides the history and the clear button,
 * and any other text shows the clear button and refreshes the history through showSearchHistory.
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.bratevel.doolandbasesdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final MainFragmentActivity activity;

	SearchTextWatcher(final MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		if (TextUtils.isEmpty(editable)) {
			activity.historyLayout.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			MainFragmentActivity.showSearchHistory(activity);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
