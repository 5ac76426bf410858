/*
 * Draws an adapter's items as a column centred on currentItem and shifted by scrollingOffset
 * pixels, and turns touch input into changes of those two values. A drag calls doScroll directly.
 * Flings and snaps run a Scroller, and computeScroll passes its progress to doScroll as deltas.
 * When a fling ends, justify starts a second scroll that lands the offset on a row, and
 * finishScrolling tells the listeners once that snap completes. isScrollingPerformed pairs the
 * start and finish notifications, and isJustifying tells computeScroll which of the two phases is
 * running.
 */
package com.sh.labor.book.ui.customer.dataselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.LinearGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. Shows the adapter's items with the current one in the middle band (and
 * the label beside it); dragging or flinging turns it and it settles on the nearest item. In
 * cyclic mode the last item is followed by the first. Scrolling listeners hear when turning starts
 * and when the wheel has settled.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    /**
     * A snap of at most this many pixels is applied at once instead of being animated. A fling is
     * also treated as ended once its current Y is less than this from its final Y.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private String label;
    private boolean isCyclic = false;

    private Paint itemPaint;
    private Paint valuePaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint shadowPaint;
    /**
     * The height of one row: 2.2 times the 18sp text size. Every offset, limit and snap below is
     * measured in rows of this height.
     */
    private int itemHeight;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The Scroller position already passed to doScroll. Each scroll starts at 0, so currY minus
     * this value is the new movement.
     */
    private int lastScrollY;
    /**
     * The pixel shift of the drawn column. A positive value moves the rows down, which brings
     * lower indexes toward the middle. doScroll keeps its magnitude below one row, except at the
     * ends of a non-cyclic wheel.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs a snap or a tap step, and false during a fling.
     */
    private boolean isJustifying;
    private float lastTouchY;

    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.parseColor("#222222"));
        valuePaint.setFakeBoldText(true);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(textSize * 0.8f);
        labelPaint.setColor(Color.parseColor("#222222"));

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));

        shadowPaint = new Paint();

        itemHeight = (int) (textSize * 2.2f);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null || adapter.getItemsCount() == 0) {
                    return false;
                }
                // The fling starts at Y 0 with limits of Integer.MAX_VALUE either way. Its
                // velocity has the same sign as a drag, so a downward fling moves toward lower
                // indexes.
                lastScrollY = 0;
                isJustifying = false;
                int maxY = 0x7FFFFFFF;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxY, maxY);
                startScrolling();
                invalidate();
                return true;
            }
        });
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    /**
     * Sets the items. The current index is kept, or moved to the last item if the new adapter is
     * shorter.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        // A partial offset belongs to the old items, so it is dropped.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Changes both the measured height and the number of rows drawn, so the view is laid out again
     * as well as redrawn.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Text drawn beside the selected item, e.g. "年".
     */
    public void setLabel(String newLabel) {
        label = newLabel;
        requestLayout();
        invalidate();
    }

    /**
     * Wrapping does not change the size of the wheel, so a redraw is enough.
     */
    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index without animation. Out-of-range indexes wrap in cyclic mode and
     * are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Wrapping example for 12 items: -1 becomes 11, and 25 becomes 1.
        if (index < 0 || index >= count) {
            if (isCyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            currentItem = index;
            scrollingOffset = 0;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Runs on every drag move and every fling, but the flag lets the listeners hear only the first
     * call of a turn.
     */
    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Also clears isJustifying, so that a later scroll starts as a fresh fling or drag.
     */
    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        isJustifying = false;
        invalidate();
    }

    /**
     * Moves the wheel content by delta px; whole items passed change the current item.
     */
    private void doScroll(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so count is the number of whole rows passed.
        // With 88 px rows, an offset of 200 gives count 2, pos = currentItem - 2 and 24 px left
        // over.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        if (isCyclic) {
            while (pos < 0) {
                pos += itemsCount;
            }
            pos %= itemsCount;
        } else {
            // A non-cyclic wheel clamps to an end row and counts only the rows really passed, so
            // the rest of the offset stays as overshoot. From item 1 with offset 200: count 1, pos
            // 0, offset 112.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemsCount) {
                count = currentItem - itemsCount + 1;
                pos = itemsCount - 1;
            }
        }
        int offset = scrollingOffset;
        currentItem = pos;
        scrollingOffset = offset - count * itemHeight;
        // Past the first or last item of a non-cyclic wheel the content may only stretch a little.
        int limit = itemHeight * visibleItems / 2;
        // The limit is half the visible height: with 88 px rows and 5 visible rows it is 220.
        if (scrollingOffset > limit) {
            scrollingOffset = limit;
        } else if (scrollingOffset < -limit) {
            scrollingOffset = -limit;
        }
        invalidate();
    }

    /**
     * Scrolls to the nearest item; finishing the scroll tells the listeners.
     */
    private void justify() {
        if (adapter == null) {
            finishScrolling();
            return;
        }
        int offset = scrollingOffset;
        int delta;
        int itemsCount = adapter.getItemsCount();
        // When an end row of a non-cyclic wheel is pulled past its edge, the whole overshoot is
        // undone rather than moving to a neighbouring row.
        boolean atStart = !isCyclic && currentItem == 0 && offset > 0;
        boolean atEnd = !isCyclic && currentItem == itemsCount - 1 && offset < 0;
        if (atStart || atEnd) {
            delta = -offset;
        } else if (offset > itemHeight / 2) {
            delta = itemHeight - offset;
        } else if (offset < -itemHeight / 2) {
            delta = -itemHeight - offset;
        } else {
            delta = -offset;
        }
        // Deltas of 0 or ±1 px are applied directly and finish without an animation.
        if (Math.abs(delta) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            isJustifying = true;
            // The snap starts at 0 and lastScrollY is reset, so the deltas from computeScroll add
            // up to exactly delta.
            scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
            invalidate();
        } else {
            if (delta != 0) {
                doScroll(delta);
            }
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // The end of a fling leads to justify, which starts the snap. The end of a snap or tap
            // step ends the turn and notifies the listeners.
            if (scroller.isFinished() || (!isJustifying && Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING)) {
                scroller.forceFinished(true);
                if (isJustifying) {
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                // Asks for the next frame so that computeScroll keeps running while the Scroller
                // has work.
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the events are consumed here.
        if (!isEnabled() || adapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any running fling or snap, so the finger takes over the wheel.
                scroller.forceFinished(true);
                isJustifying = false;
                if (getParent() != null) {
                    // Keeps the parent views from taking over a vertical drag on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The pixels moved since the last event. A downward move is positive and moves
                // toward lower indexes.
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    startScrolling();
                    doScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        // Every event goes to the detector. On a release, its result is true when onFling has
        // started a fling.
        boolean flung = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release that starts no fling while no scroll is running either snaps a dragged wheel
        // or is handled as a tap.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung
                && scroller.isFinished()) {
            if (isScrollingPerformed) {
                justify();
            } else if (action == MotionEvent.ACTION_UP) {
                // A tap above or below the middle band moves the wheel one item that way.
                int center = getHeight() / 2;
                int y = (int) event.getY();
                if (Math.abs(y - center) > itemHeight / 2) {
                    // Rounds the tap position to the nearest row. With 88 px rows, 140 px below
                    // the centre gives (140 + 44) / 88 = 2 steps, and 50 px gives 1.
                    int steps = (y - center + (y > center ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
                    if (!isCyclic) {
                        // A non-cyclic wheel clamps the steps so that the tap cannot move it past
                        // its first or last item.
                        steps = Math.max(-currentItem, Math.min(steps, adapter.getItemsCount() - 1 - currentItem));
                    }
                    if (steps != 0) {
                        startScrolling();
                        lastScrollY = 0;
                        isJustifying = true;
                        // The delta is negative because a tap below the centre (positive steps)
                        // has to move the rows up to reach higher indexes.
                        scroller.startScroll(0, 0, 0, -steps * itemHeight, SCROLL_DURATION);
                        invalidate();
                    }
                }
            }
        }
        return true;
    }

    private String getItemText(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        int count = adapter.getItemsCount();
        // A null result makes onDraw skip that row, which leaves blank space beyond the ends of a
        // non-cyclic wheel. A cyclic wheel wraps the index instead.
        if ((index < 0 || index >= count) && !isCyclic) {
            return null;
        }
        while (index < 0) {
            index += count;
        }
        index %= count;
        return adapter.getItem(index);
    }

    private int getMaxTextWidth() {
        // The width comes from that many '0' glyphs in the bold value paint. The length falls back
        // to 2 when there is no adapter or its length is not positive.
        int length = adapter != null ? adapter.getMaximumLength() : 2;
        if (length <= 0) {
            length = 2;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append('0');
        }
        return (int) Math.ceil(valuePaint.measureText(sb.toString()));
    }

    private int getLabelWidth() {
        return label == null || label.length() == 0 ? 0 : (int) Math.ceil(labelPaint.measureText(label));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Half a row of space on each side of the text and the label.
        int padding = itemHeight / 2;
        int width = getMaxTextWidth() + getLabelWidth() + padding * 2 + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // The natural height fits visibleItems rows. An exact spec replaces it, and an at-most
        // spec caps it.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int center = height / 2;
        int labelWidth = getLabelWidth();
        // The items are centred in the width left of the label.
        float textX = (width - labelWidth) / 2f;

        if (adapter != null && adapter.getItemsCount() > 0) {
            // One extra row is drawn on each side, so rows that slide in during a scroll are
            // already present. With 5 visible rows, i runs from -3 to 3.
            int half = visibleItems / 2 + 1;
            Paint.FontMetrics fm = itemPaint.getFontMetrics();
            // Moves the baseline down by half the text's ascent plus descent, which centres the
            // glyphs on the row's centre line.
            float baseShift = -(fm.ascent + fm.descent) / 2f;
            for (int i = -half; i <= half; i++) {
                String text = getItemText(currentItem + i);
                if (text == null) {
                    continue;
                }
                float y = center + i * itemHeight + scrollingOffset + baseShift;
                // The middle row is drawn bold only while it lies within half a row of the centre.
                Paint paint = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? valuePaint : itemPaint;
                canvas.drawText(text, textX, y, paint);
            }
            if (labelWidth > 0) {
                float valueWidth = getMaxTextWidth();
                // The label sits just right of the widest value, at one eighth of a row past it.
                canvas.drawText(label, textX + valueWidth / 2f + itemHeight / 8f, center + baseShift, labelPaint);
            }
        }

        // Lines above and below the middle band.
        float top = center - itemHeight / 2f;
        float bottom = center + itemHeight / 2f;
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, bottom, width, bottom, linePaint);

        // The rows fade towards the top and bottom edges.
        int fade = Math.max(itemHeight, height / 3);
        shadowPaint.setShader(new LinearGradient(0, 0, 0, fade, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, fade, shadowPaint);
        shadowPaint.setShader(new LinearGradient(0, height - fade, 0, height, 0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - fade, width, height, shadowPaint);
    }
}
