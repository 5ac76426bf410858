/*
 * Adds a horizontal ProgressBar as a child of the WebView, with a transparent track and a clipped
 * red fill, and installs a WebChromeClient that feeds it the page progress. onScrollChanged moves
 * the bar by the scroll offset so it stays at the top of the visible area. The same client puts a
 * page's custom view into the container given to setCustomViewContainer and keeps that view and
 * its callback until onHideCustomView undoes the swap. Calling setWebChromeClient elsewhere would
 * replace this client and drop both behaviours.
 */
package com.sh.labor.book.ui.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge that fills as the page loads and disappears
 * when it is done. Full-screen video from the page is shown in the container given to
 * setCustomViewContainer, with the web view hidden until the video is closed.
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;
    private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0 to 100 progress range that WebChromeClient reports.
        mProgressBar.setMax(100);
        Drawable background = new ColorDrawable(Color.TRANSPARENT);
        // ClipDrawable shows its color from the left in proportion to the level the bar gives it,
        // so a progress of 40 shows 40% of the width in red.
        Drawable progress = new ClipDrawable(new ColorDrawable(Color.parseColor("#eb2b21")),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, progress});
        // The ids mark which layer is the track and which layer ProgressBar sets the progress
        // level on.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layers);
        // The height is 3 dp computed from the density and truncated, so density 2.75 gives 8 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out its children with AbsoluteLayout, so the bar is placed by x/y, starting
        // at 0,0.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Container that takes the page's full-screen (video) view.
     */
    public void setCustomViewContainer(FrameLayout container) {
        mCustomViewContainer = container;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of the visible area while the page scrolls.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        // l and t are the new scroll offsets in pixels, and using them as the bar's x/y moves it
        // along with the visible area.
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Below 100 it reappears if hidden, so each new load shows it
            // again.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Without a container the request is declined at once through its own callback.
            if (mCustomViewContainer == null) {
                callback.onCustomViewHidden();
                return;
            }
            // A second custom view arriving while one is shown is declined the same way, which
            // keeps a single view and a single callback stored.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomViewContainer.setVisibility(VISIBLE);
            // The web view is hidden so the custom view fills the screen area on its own.
            ProgressWebView.this.setVisibility(GONE);
        }

        @Override
        public void onHideCustomView() {
            // Returns with nothing to undo when no custom view was accepted.
            if (mCustomView == null) {
                return;
            }
            // The container is emptied and hidden and the web view is restored before the page is
            // told through the saved callback. The callback is then cleared so it runs only once.
            mCustomViewContainer.removeView(mCustomView);
            mCustomViewContainer.setVisibility(GONE);
            mCustomView = null;
            ProgressWebView.this.setVisibility(VISIBLE);
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        }
    }
}
