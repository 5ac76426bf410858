package com.sh.labor.book.view.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.sh.labor.book.view.xrecyclerview.progressindicator.indicator.BaseIndicatorController;
import com.sh.labor.book.view.xrecyclerview.progressindicator.indicator.SemiCircleSpinIndicator;

/**
 * Small view that draws a spinning loading indicator (a semicircle arc by default). It spins only
 * while it is attached and visible.
 */
public class LoadingIndicatorView extends View {

    private final Paint mPaint;
    private BaseIndicatorController mController;
    private boolean mHasAnimation;

    public LoadingIndicatorView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#B1B1B1"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        setIndicatorController(new SemiCircleSpinIndicator());
    }

    public void setIndicatorController(BaseIndicatorController controller) {
        if (mController != null) {
            mController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
        }
        mController = controller;
        mController.setTarget(this);
        mHasAnimation = false;
        updateAnimation();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth();
        canvas.save();
        canvas.translate(inset / 2f, inset / 2f);
        canvas.scale((getWidth() - inset) / (float) Math.max(1, getWidth()),
                (getHeight() - inset) / (float) Math.max(1, getHeight()));
        mController.draw(canvas, mPaint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (mController == null) {
            return;
        }
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            if (!mHasAnimation) {
                // createAnimation starts the animators it makes.
                mHasAnimation = true;
                mController.initAnimation();
            } else {
                mController.setAnimationStatus(BaseIndicatorController.AnimStatus.START);
            }
        } else if (mHasAnimation) {
            mController.setAnimationStatus(BaseIndicatorController.AnimStatus.CANCEL);
        }
    }
}
