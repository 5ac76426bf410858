/*
 * Runs a past search again from its history row: it opens SearchActivity with the row text as
 * searchKey, then empties the search box and hides the history and the clear button.
 */
package com.bratevel.doolandbasesdk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratevel.common.util.IntentUtils;

final class SearchHistoryClickListener implements View.OnClickListener {
	final MainFragmentActivity activity;
	private final TextView searchView;

	SearchHistoryClickListener(final MainFragmentActivity activity,
			final TextView searchView) {
		this.activity = activity;
		this.searchView = searchView;
	}

	@Override
	public final void onClick(View view) {
		final Bundle bundle = new Bundle();
		bundle.putString("searchKey", ""
				+ searchView.getText());
		// Removing before adding stops a duplicate; for a list it moves the term to the end, e.g.
		// [a, b] with a tapped gives [b, a].
		activity.searchHistory.remove(""
				+ searchView.getText());
		activity.searchHistory.add(""
				+ searchView.getText());
		IntentUtils.startActivityWithBundle(activity, bundle,
				SearchActivity.class);
		activity.searchEdit.setText("");
		activity.historyLayout.setVisibility(View.GONE);
		activity.clearButton.setVisibility(View.GONE);
	}

}
