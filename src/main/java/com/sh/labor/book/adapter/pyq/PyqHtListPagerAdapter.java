package com.sh.labor.book.adapter.pyq;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.fragment.column.fragments.PyqTopicFragment;

import java.util.List;

/**
 * Pager of a group's topic lists, titled from a string array resource; it keeps track of the
 * page being shown (getCurrentFragment).
 */
public class PyqHtListPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<PyqTopicFragment> fragments;
    private PyqTopicFragment currentFragment;

    public PyqHtListPagerAdapter(FragmentManager fm, int titlesArrayRes, List<PyqTopicFragment> fragments) {
        super(fm);
        this.titles = SgsApplication.getsInstance().getResources().getStringArray(titlesArrayRes);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (PyqTopicFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The page shown; the first one until the pager has shown any.
     */
    public PyqTopicFragment getCurrentFragment() {
        if (currentFragment == null && fragments != null && !fragments.isEmpty()) {
            return fragments.get(0);
        }
        return currentFragment;
    }
}
