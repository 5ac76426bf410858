/*
 * A title view that also reports, in pixels, how far its drawn content is inset from each of its
 * own edges.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    /**
     * 内容左边到控件边缘的距离(单位px)
     */
    int getContentLeft();

    /**
     * 内容上边到控件边缘的距离(单位px)
     */
    int getContentTop();

    /**
     * 内容右边到控件边缘的距离(单位px)
     */
    int getContentRight();

    /**
     * 内容下边到控件边缘的距离(单位px)
     */
    int getContentBottom();
}
