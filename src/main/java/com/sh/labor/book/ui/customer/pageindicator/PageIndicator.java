package com.sh.labor.book.ui.customer.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator can receive the pager's page callbacks;
 * setOnPageChangeListener takes a further listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	public void setViewPager(ViewPager view);

    public void setCurrentItem(int position);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	public void notifyDataSetChanged();

    /**
     * Bind the indicator to a ViewPager.
     * @param view
     * @param initialPosition
     * 从第几页开始
     */
    public void setViewPager(ViewPager view, int initialPosition);

}
