package com.sh.labor.book.view.guideView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: a dimmed layer over the screen with the target view left clear (a rounded
 * rectangle, enlarged by the padding) and components (e.g. an arrow with a hint) placed beside
 * it. The setters return the builder so calls can be chained.
 */
public class GuideBuilder {

    /**
     * Told when the guide appears and when it goes away.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View mTargetView;
    int mAlpha = 255;
    int mCorner;
    int mPadding;
    boolean mOverlayTarget;
    boolean mOutsideTouchable;
    int mExitAnimationId = -1;
    final List<Component> mComponents = new ArrayList<Component>();
    OnVisibilityChangedListener mOnVisibilityChangedListener;
    private boolean mBuilt;

    public GuideBuilder() {
    }

    /**
     * Opacity of the dimmed layer, 0 (clear) to 255 (black).
     */
    public GuideBuilder setAlpha(int alpha) {
        checkNotBuilt();
        if (alpha < 0 || alpha > 255) {
            alpha = 0;
        }
        mAlpha = alpha;
        return this;
    }

    /**
     * Corner radius of the clear area, in px.
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        checkNotBuilt();
        mCorner = Math.max(0, corner);
        return this;
    }

    /**
     * How far the clear area reaches beyond the target on each side, in px.
     */
    public GuideBuilder setHighTargetPadding(int padding) {
        checkNotBuilt();
        mPadding = Math.max(0, padding);
        return this;
    }

    /**
     * true: the target is dimmed too (no clear area).
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        checkNotBuilt();
        mOverlayTarget = overlayTarget;
        return this;
    }

    /**
     * true: touches on the dimmed layer reach the views under it.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        checkNotBuilt();
        mOutsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * Animation played as the guide goes away.
     */
    public GuideBuilder setExitAnimationId(int exitAnimationId) {
        checkNotBuilt();
        mExitAnimationId = exitAnimationId;
        return this;
    }

    public GuideBuilder setTargetView(View targetView) {
        checkNotBuilt();
        mTargetView = targetView;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        checkNotBuilt();
        mComponents.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        checkNotBuilt();
        mOnVisibilityChangedListener = listener;
        return this;
    }

    /**
     * Makes the guide; the builder can not be changed afterwards.
     */
    public Guide createGuide() {
        Guide guide = new Guide(this);
        mBuilt = true;
        return guide;
    }

    private void checkNotBuilt() {
        if (mBuilt) {
            throw new IllegalStateException("Already created, rebuild a new one.");
        }
    }
}
