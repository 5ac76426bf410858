/*
 * Text title that switches between two colors on select and deselect. It answers content queries
 * with insets computed from its own centred text, so the left and right insets match, and so do
 * the top and bottom ones.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;

import com.sh.labor.book.view.magicindicator.buildins.UIUtil;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * One-line page title: the selected color when its page is selected, the normal color otherwise.
 * It reports the insets of its text so an indicator can fit the text.
 */
public class SimplePagerTitleView extends android.widget.TextView implements IMeasurablePagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        // Single line with an end ellipsis, so the measured text never wraps.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * No effect while scrolling; the color changes only in onSelected and onDeselected.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private int getTextWidth() {
        Rect bound = new Rect();
        Paint paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), bound);
        // Capped at the view width, since ellipsized text can't be wider, and at 0 before layout.
        return Math.min(bound.width(), Math.max(0, getWidth()));
    }

    @Override
    public int getContentLeft() {
        // Example: a view 200 wide with text 80 wide gives an inset of 60 on each side.
        return Math.max(0, (getWidth() - getTextWidth()) / 2);
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Uses the font's full line height rather than glyph bounds, so the inset doesn't depend
        // on the text.
        float contentHeight = metrics.bottom - metrics.top;
        return (int) Math.max(0, (getHeight() - contentHeight) / 2);
    }

    @Override
    public int getContentRight() {
        return Math.max(0, (getWidth() - getTextWidth()) / 2);
    }

    @Override
    public int getContentBottom() {
        return getContentTop();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applied at once, so the title shows this color before any selection event.
        setTextColor(normalColor);
    }
}
