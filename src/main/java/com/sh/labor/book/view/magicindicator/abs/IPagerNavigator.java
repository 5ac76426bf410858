/*
 * Callbacks a pager navigator receives: attach, detach and adapter-change lifecycle hooks, plus
 * the ViewPager scroll, selection and scroll-state events forwarded to it.
 */
package com.sh.labor.book.view.magicindicator.abs;

public interface IPagerNavigator {
    /**
     * PagerAdapter.notifyDataSetChanged时回调
     */
    void notifyDataSetChanged();

    /**
     * 被添加到MagicIndicator时回调
     */
    void onAttachToMagicIndicator();

    /**
     * 释放资源
     */
    void onDetachFromMagicIndicator();

    /**
     * ViewPager.onPageScrolled
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * ViewPager.onPageSelected
     */
    void onPageSelected(int position);

    /**
     * ViewPager.onPageScrollStateChanged
     */
    void onPageScrollStateChanged(int state);
}
