package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator's title row, in px: the title view's bounds and the
 * bounds of its content (e.g. the text).
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
