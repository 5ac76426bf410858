package com.bratevel.common.view;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Pager listener of PagerSlidingTabStrip: moves the indicator with the page offset, keeps the
 * current tab in view, colours the selected tab's text, and passes every event on to the strip's
 * own pageChangeListener.
 */
final class PageListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;

	private PageListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	/**
	 * The byte argument is unused and only selects this constructor.
	 */
	PageListener(PagerSlidingTabStrip strip, byte unused) {
		this(strip);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.positionOffset = positionOffset;
		// Follows the offset within the tab: halfway to the next page scrolls half the tab width.
		int tabWidth = strip.tabsContainer.getChildAt(position).getWidth();
		PagerSlidingTabStrip.scrollToChild(strip, position, (int) (positionOffset * tabWidth));
		strip.invalidate();
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			PagerSlidingTabStrip.scrollToChild(strip, strip.viewPager.getCurrentItem(), 0);
		}
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		if (strip.currentTab != null) {
			strip.currentTab.setTextColor(strip.tabTextColor);
		}
		// Icon tabs are not TextViews; they keep no selected colour.
		if (strip.tabsContainer.getChildAt(position) instanceof TextView) {
			strip.currentTab = (TextView) strip.tabsContainer.getChildAt(position);
			strip.currentTab.setTextColor(strip.selectedTabTextColor);
		} else {
			strip.currentTab = null;
		}
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageSelected(position);
		}
	}
}
