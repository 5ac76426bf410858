/*
 * Empties the main activity's search field on click; because this goes through setText, any
 * TextWatcher on that field sees the change.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final MainFragmentActivity activity;
	
	ClearSearchClickListener(final MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchEdit.setText("");
	}
}
