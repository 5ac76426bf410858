/*
 * Load-more listener for the detail grid: it requests section mode 1 with the last result's
 * nextUrl, and does nothing when there is no result or nextUrl is empty.
 */
package com.bratevel.doolandbasesdk;

import android.text.TextUtils;

import com.bratevel.common.view.OnLoadMoreListener;

final class OpenUrlCallback implements OnLoadMoreListener {
	final MagDetailActivity activity;
	
	OpenUrlCallback(MagDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		if (activity.detail != null
				&& !TextUtils.isEmpty(activity.detail.nextUrl))
			activity.loadSection(1, activity.detail.nextUrl);
	}
}
