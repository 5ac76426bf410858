/*
 * Draws the indicator as one rounded rectangle whose bounds are recomputed on each pager scroll.
 * The navigator hands over title positions through onPositionDataProvide. Each onPageScrolled
 * picks the current and next title and works out where the line's ends would sit under each one
 * for the chosen mode. It then places the ends between those two spots by the interpolated scroll
 * offset, blending the paint color when colors are set. onDraw only paints the last computed
 * rectangle, so nothing shows until positions are provided and a scroll event arrives.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.sh.labor.book.view.magicindicator.buildins.UIUtil;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * Rounded line at the bottom of the navigator under the current title. It slides to the next
 * title as the pager scrolls; the start and end interpolators shape how its left and right ends
 * move, and with several colors it blends from one page's color to the next. Its width follows
 * the mode: the whole title (MODE_MATCH_EDGE), the title's content (MODE_WRAP_CONTENT) or a fixed
 * lineWidth centred under the title (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * mYOffset lifts the line above the bottom edge. mXOffset trims both ends inward in the two
     * edge-based modes and is ignored in MODE_EXACTLY.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    /**
     * Zero by default, which draws square corners.
     */
    private float mRoundRadius;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Defaults are 3dp high and 10dp wide; the width only matters in MODE_EXACTLY.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there is nothing to measure against, so the old rectangle stays.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && mColors.size() > 0) {
            // Colors repeat by page index modulo the count, and the paint blends toward the next
            // page's color by the scroll offset. Example: with two colors, position 2 and offset
            // 0.5 give index 0 and index 1, mixed halfway.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        int size = mPositionDataList.size();
        // Both indices are clamped into the list, so on the last page next equals current and the
        // line stays put; a negative position uses the first title.
        PositionData current = mPositionDataList.get(Math.min(size - 1, Math.max(0, position)));
        PositionData next = mPositionDataList.get(Math.min(size - 1, Math.max(0, position + 1)));

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + mXOffset;
            nextLeftX = next.mLeft + mXOffset;
            rightX = current.mRight - mXOffset;
            nextRightX = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + mXOffset;
            nextLeftX = next.mContentLeft + mXOffset;
            rightX = current.mContentRight - mXOffset;
            nextRightX = next.mContentRight - mXOffset;
        } else {
            // The fixed width is centred under the title. Example: mLeft 100, width 80 and
            // lineWidth 30 give a line from 125 to 155.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // Each end moves by its own interpolator, so different curves make the line stretch and
        // shrink while it travels; an offset of 0 puts it exactly under the current title.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // Measured from the view's bottom: the line sits mYOffset above it and is mLineHeight
        // tall.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    /**
     * Selection needs no work here; the scroll callbacks already bring the line to the selected
     * title.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // The list is kept by reference, so changes the caller makes to it are seen at the next
        // scroll.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            // Only the three MODE_ constants are accepted.
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear motion, so the scroll math always has an interpolator.
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
    }

    /**
     * One color per page, repeating; a single color keeps the line that color.
     */
    public void setColors(Integer... colors) {
        // The first color is applied at once so the line has a color before the first scroll; an
        // empty call leaves the paint color as it was.
        mColors = Arrays.asList(colors);
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }
}
