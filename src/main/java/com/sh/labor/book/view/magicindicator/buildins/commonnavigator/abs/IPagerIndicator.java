package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs;

import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 定义CommonNavigator指示器的接口.
 */
public interface IPagerIndicator {
    /**
     * 导航器更新PagerTitleView的位置时，会回调这个方法，<br>
     * 然后你根据提供的位置信息，更新当前的指示器<br>
     */
    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * ViewPager.onPageScrollStateChanged
     */
    void onPageScrollStateChanged(int state);

    /**
     * ViewPager.onPageScrolled
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * ViewPager.onPageSelected
     */
    void onPageSelected(int position);
}
