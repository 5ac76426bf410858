/*
 * Draws a 120-degree arc and spins it without end, giving a half-circle loading indicator. draw
 * paints the arc inside the controller's current width and height, while createAnimation rotates
 * the target view that holds it.
 */
package com.sh.labor.book.view.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The arc starts at -60 degrees and sweeps 120, so it runs from 60 degrees above to 60
        // degrees below the right-hand horizontal; false draws no lines to the center.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        // One turn is 0 to 360 degrees over 600 ms, repeated forever; the animator is started here
        // as well as returned.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
        animators.add(rotateAnim);
        return animators;
    }

}
