/*
 * onInterceptTouchEvent and onTouchEvent share mLastX, the x of the previous event, so each
 * ACTION_MOVE can work out dx since the last one. When the current page is the first or last and
 * the finger drags past that edge, the whole view moves with setTranslationX instead of scrolling
 * pages, and mDamping records that this happened. On ACTION_UP or ACTION_CANCEL, that translation
 * is animated back to 0 over 250 ms. With damping off, every event goes straight to ViewPager.
 */
package com.sh.labor.book.photoviewer.viewpager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that, with damping on, lets the first page be pulled right and the last page pulled
 * left a little (at a third of the finger's speed) and springs back when released, instead of
 * stopping dead at the ends.
 */
public class MyViewPager extends ViewPager {

    private static final float DAMPING = 0.35f;

    private boolean mSupportDamping;
    private float mLastX = -1;
    private boolean mDamping;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSupportDamping(boolean supportDamping) {
        mSupportDamping = supportDamping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSupportDamping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 means no down was recorded, for example after an up; the first move then gets
                // dx 0 instead of a jump.
                if (mLastX == -1) {
                    mLastX = ev.getX();
                }
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                PagerAdapter adapter = getAdapter();
                int last = adapter == null ? 0 : adapter.getCount() - 1;
                // The getScrollX() test stops a pull from starting while a page scroll is still
                // under way, and a positive translation keeps the pull going when the finger turns
                // back.
                boolean pullFirst = getCurrentItem() == 0 && (dx > 0 || getTranslationX() > 0) && getScrollX() <= 0;
                boolean pullLast = getCurrentItem() == last && (dx < 0 || getTranslationX() < 0)
                        && getScrollX() >= last * getWidth();
                if (pullFirst || pullLast) {
                    mDamping = true;
                    // For example, a 20 px move adds 7 px. The clamp below stops a pull from
                    // crossing past 0 to the other side.
                    float translation = getTranslationX() + dx * DAMPING;
                    if ((pullFirst && translation < 0) || (pullLast && translation > 0)) {
                        translation = 0;
                    }
                    setTranslationX(translation);
                    // The event is consumed, so ViewPager does not scroll pages during a pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastX = -1;
                if (mDamping) {
                    mDamping = false;
                    ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0).setDuration(250).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
