/*
 * FragmentPagerAdapter for the main screen's tabs: the page count and titles come from the titles
 * list, and pages come from the fragments list given to the constructor. The count is 0 until
 * setTitles supplies a list, and every title index needs a fragment at the same index or getItem
 * fails.
 */
package com.bratevel.doolandbasesdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	final MainFragmentActivity activity;
	
    private List fragments;
    private List titles;
	
	public MainPagerAdapter(MainFragmentActivity activity, FragmentManager fragmentManager, List fragments)
	{
		super(fragmentManager);
		this.activity = activity;
	    titles = new ArrayList();
	    this.fragments = fragments;
	}
	
	public final void setTitles(List list)
	{
	    titles = list;
	    notifyDataSetChanged();
	}

    @Override
	public final int getCount()
    {
        return titles.size();
    }

    @Override
	public final Fragment getItem(int position)
    {
        return (Fragment)fragments.get(position);
    }

    @Override
	public final CharSequence getPageTitle(int position)
    {
        return (CharSequence)titles.get(position);
    }
}
