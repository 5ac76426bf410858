package com.sh.labor.book.ui.customer.drawlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Sliding drawer docked at the bottom of a screen. Its first child is the handle and its last
 * child the content (a panel with one child has content only). The panel starts open; tapping the
 * handle or setOpen closes the content away downwards and brings it back with the interpolator
 * (e.g. an elastic one).
 */
public class Panel extends LinearLayout {

    private static final int DURATION = 600;

    private View mHandle;
    private View mContent;
    private boolean mIsOpen = true;
    private Interpolator mInterpolator;
    private ObjectAnimator mAnimator;

    public Panel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    private void findParts() {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        mContent = getChildAt(count - 1);
        mHandle = count > 1 ? getChildAt(0) : null;
        if (mHandle != null) {
            mHandle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOpen(!mIsOpen, true);
                }
            });
        }
        mContent.setVisibility(mIsOpen ? VISIBLE : GONE);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Opens or closes the content; animate slides it, otherwise it changes at once.
     */
    public void setOpen(boolean open, boolean animate) {
        if (mContent == null) {
            findParts();
            if (mContent == null) {
                return;
            }
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mIsOpen = open;
        int distance = mContent.getHeight();
        if (!animate || distance == 0 || getVisibility() != VISIBLE) {
            mContent.setTranslationY(0);
            mContent.setVisibility(open ? VISIBLE : GONE);
            return;
        }
        if (open) {
            mContent.setVisibility(VISIBLE);
            mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", distance, 0);
            if (mInterpolator != null) {
                mAnimator.setInterpolator(mInterpolator);
            }
        } else {
            mAnimator = ObjectAnimator.ofFloat(mContent, "translationY", 0, distance);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && !mIsOpen) {
                        mContent.setVisibility(GONE);
                        mContent.setTranslationY(0);
                    }
                }
            });
        }
        mAnimator.setDuration(DURATION);
        mAnimator.start();
    }
}
