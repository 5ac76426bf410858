package com.bratevel.common.view;

/**
 * A ViewPager adapter that implements this gets icon tabs instead of title tabs in
 * PagerSlidingTabStrip.
 */
public interface IconTabProvider {
	int getPageIconResId();
}
