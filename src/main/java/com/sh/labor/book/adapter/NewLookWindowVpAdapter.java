/*
 * Supplies a ViewPager with fragments from a fixed list, and tab titles from a parallel list of
 * strings where the title at each index belongs to the fragment at the same index.
 */
package com.sh.labor.book.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fragments, each titled by the string at the same index.
 */
public class NewLookWindowVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public NewLookWindowVpAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives an empty pager.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title list gives an empty title instead of an exception. For
        // example, three fragments with two titles leave the third tab blank.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
