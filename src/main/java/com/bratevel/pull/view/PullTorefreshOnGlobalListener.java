package com.bratevel.pull.view;

import android.view.ViewTreeObserver;

/**
 * Keeps the pull threshold of a PullToRefreshView equal to its header's laid-out height, so a
 * release with the whole header revealed starts a refresh.
 */
final class PullTorefreshOnGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PullToRefreshView view;

	PullTorefreshOnGlobalListener(PullToRefreshView view) {
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
		int height = view.refreshHeadView.getHeight();
		// A header not yet measured keeps the last known threshold.
		if (height > 0) {
			view.restPosition = height;
		}
	}
}
