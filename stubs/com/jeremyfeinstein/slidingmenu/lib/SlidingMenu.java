// Stand-in for jfeinstein's SlidingMenu (not served by any registry): holds the activity's content
// and a menu panel inflated from setMenu's layout. showMenu lays the panel over the content from the
// left edge, leaving a strip of behindOffset width that closes it again when tapped; showContent
// hides it. There are no drag gestures, shadow or fade: those settings are only kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout contentFrame;
    private final LinearLayout menuOverlay;
    private final FrameLayout menuFrame;
    private final View closeStrip;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuOverlay = new LinearLayout(context);
        menuOverlay.setOrientation(LinearLayout.HORIZONTAL);
        menuFrame = new FrameLayout(context);
        menuFrame.setBackgroundColor(Color.WHITE);
        menuFrame.setClickable(true);
        menuOverlay.addView(menuFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        closeStrip = new View(context);
        closeStrip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        menuOverlay.addView(closeStrip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        menuOverlay.setVisibility(GONE);
        addView(menuOverlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    /** The width of content that stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        closeStrip.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        closeStrip.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's current content views into this menu and puts this menu in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            content.removeViewAt(0);
            contentFrame.addView(child, lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
    }

    public void showMenu() {
        menuOverlay.setVisibility(VISIBLE);
    }

    public void showContent() {
        menuOverlay.setVisibility(GONE);
    }

    public boolean isMenuShowing() {
        return menuOverlay.getVisibility() == VISIBLE;
    }
}
