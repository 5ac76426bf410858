package com.sh.labor.book.view.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Drawing and animation of one loading indicator. The indicator draws into its target view's
 * bounds; its animators (made by createAnimation, which may start them) are started, ended or
 * cancelled together through setAnimationStatus.
 */
public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private View mTarget;
    private List<Animator> mAnimators;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    /**
     * Draws the indicator.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Makes the indicator's animators.
     */
    public abstract List<Animator> createAnimation();

    public void initAnimation() {
        mAnimators = createAnimation();
    }

    public void setAnimationStatus(AnimStatus status) {
        if (mAnimators == null) {
            return;
        }
        for (Animator animator : mAnimators) {
            boolean running = animator.isRunning();
            switch (status) {
                case START:
                    if (!running) {
                        animator.start();
                    }
                    break;
                case END:
                    if (running) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }
}
