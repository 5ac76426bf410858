/*
 * Builds five ImageViews in a horizontal row, each showing its own StarDrawable. setStar stores
 * the score and gives every star a fill of full, half or none. The click handlers set a whole-star
 * score through that same method before calling the listener. Each drawable paints a gray star,
 * then overpaints its filled share clipped from the left.
 */
package com.sh.labor.book.view.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of five stars. setStar shows a score (half stars included); once an OnRatingChangeListener
 * is set, tapping a star sets the score to that star's number and tells the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    private OnRatingChangeListener mListener;
    /**
     * The last score after clamping, kept exact even where the stars round it down.
     */
    private float mStarCount;

    public RatingBar(Context context) {
        super(context);
        init(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 20dp stars with a 4dp gap before every star but the first.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageDrawable(new StarDrawable());
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            // Captured per star, so the first star sets 1 and the fifth sets 5.
            final int score = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a bar with a listener takes input; others just show a score.
                    if (mListener == null) {
                        return;
                    }
                    setStar(score);
                    // Reports the score setStar just stored, so a tap never reports a half star.
                    mListener.onRatingChange(mStarCount);
                }
            });
            addView(star, lp);
        }
        // Starts with every star empty.
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shows the score, 0 to 5; 3.5 fills three stars and half of the fourth.
     */
    public void setStar(float starCount) {
        // Out-of-range scores are clamped to 0..5 rather than rejected.
        if (starCount < 0) {
            starCount = 0;
        } else if (starCount > STAR_COUNT) {
            starCount = STAR_COUNT;
        }
        mStarCount = starCount;
        // Assumes every child is one of the ImageViews made in init, holding a StarDrawable; any
        // other child would break these casts.
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            StarDrawable drawable = (StarDrawable) star.getDrawable();
            float fill = starCount - i;
            // Each star rounds its share down to a half step. Example: 3.4 fills stars 1 to 3, and
            // star 4 gets a share of 0.4 so it stays empty. A score of 3.7 makes star 4 half full.
            drawable.setFill(fill >= 1 ? 1f : (fill >= 0.5f ? 0.5f : 0f));
            star.invalidate();
        }
    }

    /**
     * A five-pointed star, filled in full, half (left side) or not at all.
     */
    private static class StarDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float fill;

        void setFill(float fill) {
            this.fill = fill;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float outer = Math.min(b.width(), b.height()) / 2f;
            float inner = outer * 0.4f;
            path.reset();
            for (int i = 0; i < 10; i++) {
                // Ten points alternate between outer and inner radius, 36 degrees apart, starting
                // straight up. y is subtracted because canvas y grows downward.
                double angle = Math.PI / 2 + i * Math.PI / 5;
                float r = i % 2 == 0 ? outer : inner;
                float x = (float) (cx + r * Math.cos(angle));
                float y = (float) (cy - r * Math.sin(angle));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(path, paint);
            if (fill > 0) {
                canvas.save();
                // Clips to the left fill share of the bounds, so 0.5 colors the left half; restore
                // drops the clip afterwards.
                canvas.clipRect(b.left, b.top, b.left + b.width() * fill, b.bottom);
                paint.setColor(COLOR_FILLED);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // No intrinsic size, so the star fills its ImageView, which the layout params make
            // 20dp square.
            return -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
