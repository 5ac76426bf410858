/*
 * Shows a dimmed overlay across the activity's window that keeps a padded, rounded area around a
 * target view clear and places extra views beside it, then takes it away again. A Guide copies its
 * settings from the builder once. show either builds the overlay at once or, when the target has
 * no width or no window yet, tries one more time on the target's next message-queue turn. showNow
 * measures the target relative to the decor view, fills a MaskView and adds it to the decor.
 * dismiss clears the field before it removes the view, waiting out the exit animation's duration
 * when one loads; mMaskView being non-null is what "shown" means to both calls.
 */
package com.sh.labor.book.view.guideView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide made by GuideBuilder. show adds the dimmed layer with its components over the
 * activity's window; a tap on it (or dismiss) takes it away again, with the exit animation when
 * one is set. The visibility listener hears both.
 */
public class Guide {

    private final View mTargetView;
    private final int mAlpha;
    private final int mCorner;
    private final int mPadding;
    private final boolean mOverlayTarget;
    private final boolean mOutsideTouchable;
    private final int mExitAnimationId;
    private final List<Component> mComponents;
    private final GuideBuilder.OnVisibilityChangedListener mListener;
    /**
     * Starts true, so by default a target that is not yet laid out delays showing.
     */
    private boolean mShouldCheckLocInWindow = true;
    /**
     * Non-null exactly while a guide is shown; both show and showNow return early on it, so a
     * second show does nothing.
     */
    private MaskView mMaskView;

    Guide(GuideBuilder builder) {
        mTargetView = builder.mTargetView;
        mAlpha = builder.mAlpha;
        mCorner = builder.mCorner;
        mPadding = builder.mPadding;
        mOverlayTarget = builder.mOverlayTarget;
        mOutsideTouchable = builder.mOutsideTouchable;
        mExitAnimationId = builder.mExitAnimationId;
        // A separate list, so later changes to the builder's list do not reach this guide.
        mComponents = new ArrayList<Component>(builder.mComponents);
        mListener = builder.mOnVisibilityChangedListener;
    }

    /**
     * true: the guide waits until the target has been laid out in the window before it measures
     * where the target is.
     */
    public void setShouldCheckLocInWindow(boolean shouldCheckLocInWindow) {
        mShouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void show(final Activity activity) {
        if (mMaskView != null) {
            return;
        }
        // Zero width or no window token means the target is not laid out or attached yet, so
        // getLocationInWindow would give a wrong place.
        if (mShouldCheckLocInWindow && mTargetView != null
                && (mTargetView.getWidth() == 0 || mTargetView.getWindowToken() == null)) {
            mTargetView.post(new Runnable() {
                @Override
                public void run() {
                    // If the target is still zero width, or the activity is closing, nothing is
                    // shown, nothing is retried, and the listener is not called.
                    if (mTargetView.getWidth() > 0 && !activity.isFinishing()) {
                        showNow(activity);
                    }
                }
            });
            return;
        }
        showNow(activity);
    }

    private void showNow(Activity activity) {
        if (mMaskView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMaskView = new MaskView(activity);
        // Without a target view this stays empty at the origin, so components gather around the
        // top-left corner and nothing is cut out.
        RectF target = new RectF();
        if (mTargetView != null) {
            int[] targetLoc = new int[2];
            mTargetView.getLocationInWindow(targetLoc);
            int[] decorLoc = new int[2];
            decor.getLocationInWindow(decorLoc);
            // Converts the target's position into the decor's own coordinates, because the mask
            // fills the decor. For example, a target at (40, 300), 100×50 px, with the decor at
            // (0, 0) and padding 8 gives a clear area of (32, 292, 148, 358).
            float left = targetLoc[0] - decorLoc[0];
            float top = targetLoc[1] - decorLoc[1];
            target.set(left - mPadding, top - mPadding, left + mTargetView.getWidth() + mPadding,
                    top + mTargetView.getHeight() + mPadding);
        }
        mMaskView.setTarget(target);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Component component : mComponents) {
            View view = component.getView(inflater);
            mMaskView.addComponent(view, component);
        }
        // Any click the mask itself receives closes the guide; with outside touchable on, only
        // touches over the target reach this listener.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Called right after the mask is added, before it has been laid out or drawn.
        if (mListener != null) {
            mListener.onShown();
        }
    }

    public void dismiss() {
        final MaskView mask = mMaskView;
        if (mask == null) {
            return;
        }
        // Cleared first, so a repeated dismiss during the exit animation returns early, and show
        // may build a new mask meanwhile.
        mMaskView = null;
        mask.setOnClickListener(null);
        final ViewGroup parent = (ViewGroup) mask.getParent();
        long delay = 0;
        // -1 is the builder's default and means "no exit animation".
        if (mExitAnimationId != -1) {
            try {
                Animation animation = AnimationUtils.loadAnimation(mask.getContext(), mExitAnimationId);
                // Keeps the animation's last frame until the view is removed, so the mask does not
                // jump back to full view before it goes.
                animation.setFillAfter(true);
                mask.startAnimation(animation);
                delay = animation.getDuration();
            } catch (RuntimeException e) {
                delay = 0;
            }
        }
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                // A mask that was never attached is only reported to the listener, not removed.
                if (parent != null) {
                    mask.clearAnimation();
                    parent.removeView(mask);
                }
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        };
        if (delay > 0) {
            mask.postDelayed(remove, delay);
        } else {
            remove.run();
        }
    }

    /**
     * The dimmed layer: draws the dim with the target cut out, and places each component next to
     * the target as its anchor, alignment and offsets (in dp) say.
     */
    private class MaskView extends FrameLayout {
        private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTarget = new RectF();
        /**
         * This list and the next are kept in step: index i in one belongs to index i in the other.
         */
        private final List<View> mComponentViews = new ArrayList<View>();
        private final List<Component> mComponentSpecs = new ArrayList<Component>();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default; this lets the dim be drawn.
            setWillNotDraw(false);
            mDimPaint.setColor(Color.argb(mAlpha, 0, 0, 0));
            // CLEAR turns the pixels it covers fully transparent.
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A software layer gives the mask its own buffer, so CLEAR erases only the dim drawn
            // here and the activity beneath shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        void setTarget(RectF target) {
            mTarget.set(target);
        }

        void addComponent(View view, Component component) {
            mComponentViews.add(view);
            mComponentSpecs.add(component);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Places every component by its measured size relative to mTarget. It does not call
            // super, so these positions are the only ones the children get.
            for (int i = 0; i < mComponentViews.size(); i++) {
                View view = mComponentViews.get(i);
                Component component = mComponentSpecs.get(i);
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                float x;
                float y;
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        // The component's right edge meets the target's left edge.
                        x = mTarget.left - w;
                        y = alignVertical(component.getFitPosition(), h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = alignHorizontal(component.getFitPosition(), w);
                        y = mTarget.top - h;
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = mTarget.right;
                        y = alignVertical(component.getFitPosition(), h);
                        break;
                    case Component.ANCHOR_OVER:
                        x = mTarget.centerX() - w / 2f;
                        y = mTarget.centerY() - h / 2f;
                        break;
                    case Component.ANCHOR_BOTTOM:
                    default:
                        x = alignHorizontal(component.getFitPosition(), w);
                        y = mTarget.bottom;
                        break;
                }
                // Offsets are in dp: an x offset of 10 at density 3 moves the view 30 px. The cast
                // to int then truncates the sum.
                float density = getResources().getDisplayMetrics().density;
                int l = (int) (x + component.getXOffset() * density);
                int t = (int) (y + component.getYOffset() * density);
                view.layout(l, t, l + w, t + h);
            }
        }

        /**
         * FIT_START lines up left edges, FIT_END lines up right edges, and any other value
         * centres. For example, a target from 32 to 148 with a 60 px wide view centres it at 90 −
         * 30 = 60.
         */
        private float alignHorizontal(int fit, int width) {
            if (fit == Component.FIT_START) {
                return mTarget.left;
            } else if (fit == Component.FIT_END) {
                return mTarget.right - width;
            }
            return mTarget.centerX() - width / 2f;
        }

        private float alignVertical(int fit, int height) {
            if (fit == Component.FIT_START) {
                return mTarget.top;
            } else if (fit == Component.FIT_END) {
                return mTarget.bottom - height;
            }
            return mTarget.centerY() - height / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDimPaint);
            if (!mOverlayTarget && mTargetView != null) {
                // The hole is drawn with the same padded rectangle that the components are laid
                // out around.
                canvas.drawRoundRect(mTarget, mCorner, mCorner, mClearPaint);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Touches outside the target return false unconsumed, so the decor passes them on to
            // the views beneath; ACTION_DOWN also schedules dismiss.
            if (mOutsideTouchable && !mTarget.contains(ev.getX(), ev.getY())) {
                // The dim lets touches through to the screen under it; a press still closes it.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // Posted, so the mask is not removed from its parent while that parent is
                    // still dispatching this event.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
                return false;
            }
            // Touches over the target, or any touch when outside touchable is off, go the normal
            // way, where the mask's click listener dismisses.
            return super.dispatchTouchEvent(ev);
        }
    }
}
