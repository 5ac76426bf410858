/*
 * Supplies a ViewPager with pages whose count and titles come from a ColumnInfo list. The
 * fragments come from a separate list matched by index.
 */
package com.sh.labor.book.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sh.labor.book.model.common.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentList;

    ArrayList<ColumnInfo> columnInfos;

    public CommonPagerAdapter(FragmentManager fm, ArrayList<ColumnInfo> columnInfos, List<Fragment> frags) {
        super(fm);
        this.columnInfos = columnInfos;
        this.fragmentList = frags;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment list must hold at least getCount() entries, or this index throws. The same
        // instance is returned every time a position is requested.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return columnInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columnInfos.get(position).getColumnName();
    }
}
