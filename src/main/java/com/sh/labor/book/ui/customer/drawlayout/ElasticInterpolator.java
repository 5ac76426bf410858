package com.sh.labor.book.ui.customer.drawlayout;

import android.view.animation.Interpolator;

/**
 * Elastic easing: the value overshoots and swings back like a spring before it settles. Amplitude
 * (at least 1) sets the size of the swing and period its length, as a fraction of the whole run.
 */
public class ElasticInterpolator implements Interpolator {

    private static final double TWO_PI = 2 * Math.PI;

    private final EasingType.Type type;
    private final float amplitude;
    private final float period;

    public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
        this.type = type;
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        if (t == 0) {
            return 0;
        }
        if (t >= 1) {
            return 1;
        }
        float a = amplitude;
        float p = period;
        if (p == 0) {
            p = type == EasingType.Type.IN || type == EasingType.Type.OUT ? 0.3f : 0.3f * 1.5f;
        }
        double s;
        if (a < 1) {
            a = 1;
            s = p / 4;
        } else {
            s = p / TWO_PI * Math.asin(1 / a);
        }
        if (type == EasingType.Type.IN) {
            t -= 1;
            return (float) -(a * Math.pow(2, 10 * t) * Math.sin((t - s) * TWO_PI / p));
        } else if (type == EasingType.Type.OUT) {
            return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * TWO_PI / p) + 1);
        }
        t *= 2;
        if (t < 1) {
            t -= 1;
            return (float) (-0.5 * (a * Math.pow(2, 10 * t) * Math.sin((t - s) * TWO_PI / p)));
        }
        t -= 1;
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * TWO_PI / p) * 0.5 + 1);
    }
}
