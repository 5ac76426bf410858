/*
 * Tapping the search icon shows the history panel through the activity's static helper and reveals
 * the clear button, even while the box is empty.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

final class SearchIconClickListener implements View.OnClickListener {
	final MainFragmentActivity activity;
	
	SearchIconClickListener(final MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainFragmentActivity.showSearchHistory(activity);
		activity.clearButton.setVisibility(View.VISIBLE);
	}
}
