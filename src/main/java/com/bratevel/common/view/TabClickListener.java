/*
 * Switches the strip's pager to the tapped tab's page.
 */
package com.bratevel.common.view;

import android.view.View;

/**
 * Tapping a tab shows its page.
 */
final class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	/**
	 * Set once per listener, so each tab needs its own instance.
	 */
	private final int position;

	TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		strip.viewPager.setCurrentItem(position);
	}
}
