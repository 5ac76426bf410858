/*
 * Horizontal pager that shows an endless sequence of banner pages using only three image views,
 * reused by page index modulo 3. While the finger moves, touches drag the content with scrollBy.
 * On release, the x-velocity decides whether to go one page left, one page right or snap back.
 * Before the Scroller animates to the target page, the page that will come into view next is
 * cleared and laid out at its new place. computeScroll advances that animation, and onLayout
 * positions only the current page and its two neighbours. onClick is left to subclasses.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bratevel.magsdk.R;

public abstract class MyBannerGroupView extends ViewGroup implements
		View.OnClickListener {

	private float lastX;
	private Scroller scroller;
	public static int index = 0;
	private VelocityTracker velocityTracker;
	/**
	 * Unbounded page number that may go negative; getImageView maps it into 0..2.
	 */
	private int currentPage = 0;

	private SparseArray<ImageView> imageViews = new SparseArray<ImageView>();

	private float downX;
	private float downY;
	private int offsetX = 0;
	private int gap = 0;
	/**
	 * Horizontal inset in pixels, used only by layoutMode 1 to make pages narrower than the view.
	 */
	private int padding = 50;
	/**
	 * 0 places full-width pages side by side with gap pixels between them; 1 uses padded page
	 * widths.
	 */
	private int layoutMode = 0;

	public MyBannerGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// These layout params only matter for measuring, because onLayout places each child
		// explicitly.
		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView imageView1 = new MyRoundImageView(getContext());
		ImageView imageView2 = new MyRoundImageView(getContext());
		ImageView imageView3 = new MyRoundImageView(getContext());
		imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView1.setImageResource(R.drawable.bratevel_default_image);
		imageView2.setImageResource(R.drawable.bratevel_default_image);
		imageView3.setImageResource(R.drawable.bratevel_default_image);
		addView(imageView1, lp);
		addView(imageView2, lp);
		addView(imageView3, lp);
		// Keys 0..2 must match the values produced by getImageView's modulo.
		imageViews.put(0, imageView1);
		imageViews.put(1, imageView2);
		imageViews.put(2, imageView3);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public void computeScroll() {
		// While the Scroller is running, each frame scrolls to the interpolated position and
		// schedules another redraw, until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	private void scrollToCurrent() {
		smoothScrollToPage(currentPage);
	}

	private void clearImage(int index) {
		getImageView(index).setImageBitmap(null);
	}

	/**
	 * A gesture that moves equally in both directions counts as horizontal.
	 */
	private boolean isHorizontalGesture(MotionEvent event) {
		float deltaX = Math.abs(event.getX() - downX);
		float deltaY = Math.abs(event.getY() - downY);
		if (deltaY > deltaX) {
			return false;
		}
		return true;
	}

	private int getPageWidth() {
		return this.getWidth() - padding * 2;
	}

	private void smoothScrollToPage(int iPage) {
		// The distance is measured from the current scroll position, so a partly dragged page
		// still ends exactly on the target page's left edge, over 400 ms.
		int offsetX = getPageLeft(iPage) - getScrollX();
		int durMillis = 400;
		scroller.startScroll(getScrollX(), 0, offsetX, 0, durMillis);
		postInvalidate();
	}

	private void layoutPage(int iPage) {
		if (layoutMode == 1) {
			getImageView(iPage).layout(padding + getPageWidth() * iPage, 0,
					getPageWidth() * (iPage + 1), getHeight());
		} else {
			// In mode 0, page n spans getPageLeft(n) to getPageLeft(n + 1); e.g. width 1080 and
			// gap 0 put page 2 at 2160..3240.
			getImageView(iPage).layout(getPageLeft(iPage), 0,
					getPageLeft(iPage + 1), getHeight());
		}
	}

	// three image views are reused cyclically for all pages
	private ImageView getImageView(int absIndex) {
		// Adding 3 before the second modulo keeps negative pages in range: -1 % 3 is -1, and (-1 +
		// 3) % 3 is 2.
		int normalIndex = (absIndex % 3 + 3) % 3;
		return imageViews.get(normalIndex);
	}

	private int getPageLeft(int iPage) {
		if (layoutMode == 1) {
			// Example: width 1080 and padding 50 give a page width of 980, so page 1 starts at 980
			// - 25 = 955.
			return iPage * getPageWidth() - padding / 2;
		}
		return (gap + getWidth()) * iPage;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e("mg", "dispatchTouchEvent...");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// A press asks ancestors not to intercept, so a scrolling parent does not take the
			// drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// A move that is more vertical than horizontal snaps back to the current page and lets the
		// parent intercept again; a horizontal one keeps the parent out.
		case MotionEvent.ACTION_MOVE:
			boolean ss = this.isHorizontalGesture(ev);
			Log.e("mg", "isCanMove :" + ss);
			if (ss) {
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				scrollToCurrent();
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created lazily on the first event and recycled on ACTION_UP.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging to the right gives a negative delta, which scrolls toward the previous
			// page.
			int deltaX = (int) (lastX - x);
			lastX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int xVelocity = (int) velocityTracker.getXVelocity();
			// Velocity is in pixels per second. A fling faster than 300 to the right goes back one
			// page; e.g. from 5 to 4, page 3 is cleared and laid out, reusing the view that held
			// page 6.
			if (xVelocity > 300) {
				currentPage--;
				clearImage(currentPage - 1);
				layoutPage(currentPage - 1);
				smoothScrollToPage(currentPage);
			} else if (xVelocity < -300) {
				currentPage++;
				clearImage(currentPage + 1);
				layoutPage(currentPage + 1);
				smoothScrollToPage(currentPage);
			} else {
				// A slow release returns to the page that is already current.
				scrollToCurrent();
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
		}
		// Every event is consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only three pages need positions, since every other page shares one of these three views.
		layoutPage(currentPage - 1);
		layoutPage(currentPage);
		layoutPage(currentPage + 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Children are measured with this group's own specs, so each one is as wide as the
			// group.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Page positions depend on width, so after a resize the view scrolls back to the current
		// page's left edge.
		scrollTo(getPageLeft(currentPage), 0);
	}

}
