/*
 * Deletes one search-history entry: its row leaves historyLayout and its text is removed from
 * searchHistory.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;
import android.widget.TextView;

final class RemoveHistoryClickListener implements View.OnClickListener {
	final MainFragmentActivity activity;
	private final View historyView;
	private final TextView historyText;

	RemoveHistoryClickListener(final MainFragmentActivity activity,
			final View historyView, final TextView textView) {
		this.activity = activity;
		this.historyView = historyView;
		historyText = textView;
	}

	@Override
	public final void onClick(View view) {
		activity.historyLayout.removeView(historyView);
		// Adding the text to a String turns the CharSequence into a String, so remove can match
		// the stored String entry.
		final String s = ""
				+ historyText.getText();
		activity.searchHistory.remove(s);
	}

}
