/*
 * Shows a tabbed pager whose pages come from FragmentFactory.createForExpand and whose tab strip
 * is a MagicIndicator titled from R.array.expand_titles. When the view is created, it reads an
 * optional "position" argument, builds the pager adapter, connects the indicator to the pager and
 * then selects that page. The adapter and the tab strip each read expand_titles on their own, so
 * the page count follows the adapter's copy of the array.
 */
package com.sh.labor.book.fragment.index;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.TabStyleAdapter;
import com.sh.labor.book.base.BaseFragment;
import com.sh.labor.book.fragment.FragmentFactory;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.magicindicator.MagicIndicator;
import com.sh.labor.book.view.magicindicator.ViewPagerHelper;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 专题窗口
 */
@ContentView(R.layout.fragment_column)
public class ColumnFragment extends BaseFragment{
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private MagicIndicator indicator;
    //子窗口
    private int position1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing "position" key also falls back to 0, the first tab.
            position1 = getArguments().getInt("position", 0);
        } else {
            position1 = 0;
        }
        initData();
    }
    public void initData() {
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        // This runs last because ViewPager.setCurrentItem does nothing while the pager has no
        // adapter or the adapter has no pages.
        viewPager.setCurrentItem(position1);
    }

    private void initMagicIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        String[] titles = getResources().getStringArray(R.array.expand_titles);
        TabStyleAdapter tsAdapter = new TabStyleAdapter(titles, viewPager, LinePagerIndicator.MODE_EXACTLY);
        commonNavigator.setAdapter(tsAdapter);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * The state pager adapter may destroy off-screen page fragments and keep only their saved
     * state, so getItem must be able to build a fresh page for any index.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = CommonUtils.getStringArray(R.array.expand_titles);


        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForExpand(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must lie within titles, which is the same range getCount reports.
            return titles[position];
        }
    }
}
