package com.bratevel.common.view;

import android.view.ViewTreeObserver;

/**
 * Runs once after the tabs are laid out: takes the pager's current page as the current tab and
 * scrolls it into view.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;

	GlobalLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public final void onGlobalLayout() {
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		strip.currentPosition = strip.viewPager.getCurrentItem();
		PagerSlidingTabStrip.scrollToChild(strip, strip.currentPosition, 0);
	}
}
