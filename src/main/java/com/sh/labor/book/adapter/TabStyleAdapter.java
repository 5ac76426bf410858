/*
 * Supplies a tab bar's title views and underline indicator, one title per string in the array, and
 * links tab taps to a ViewPager. Each title view carries its own index as a tag; a click reads it
 * back and moves the pager to that page. The indicator's mode is whatever was passed in at
 * construction.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.sh.labor.book.view.magicindicator.ColorFlipPagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.UIUtil;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Description : 切换条 适配器
 */
public class TabStyleAdapter extends CommonNavigatorAdapter {
    private ViewPager ly_pages;
    private String[] titles;
    /**
     * Passed straight to LinePagerIndicator.setMode each time an indicator is built.
     */
    private int Mode;

    public TabStyleAdapter(String[] titles, ViewPager ly_pages, int mode) {
        this.titles = titles;
        this.ly_pages = ly_pages;
        this.Mode = mode;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setText(titles[index]);
        simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#eb2b21"));
        // The tag is the only link between this view and its page, and the click handler recovers
        // the position from it.
        simplePagerTitleView.setTag(index);

        // Five or more tabs get smaller text (size 12 for a five-title array, for example) so they
        // fit the bar. Fewer tabs keep the view's default size.
        if (titles.length >= 5) {
            simplePagerTitleView.setTextSize(12);
        }

        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds an Integer, so turning it into a string and parsing it back yields
                // the same index.
                int position = Integer.valueOf(view.getTag() + "");
                ly_pages.setCurrentItem(position);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(Mode);
        // Sizes are given in dp and converted to pixels for the current screen, giving a 3dp-high,
        // 15dp-wide line with 3dp rounded corners.
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 15));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        // The line accelerates at its start edge and decelerates at its end edge while sliding
        // between tabs.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#eb2b21"));
        return indicator;
    }
}
