package com.sh.labor.book.view.magicindicator;

import android.content.Context;

import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Page title whose color flips between normal and selected half way through a page scroll
 * instead of only when the page is selected.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= mChangePercent ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= mChangePercent ? mSelectedColor : mNormalColor);
    }
}
