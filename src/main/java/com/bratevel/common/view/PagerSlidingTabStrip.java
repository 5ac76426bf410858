/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager installs the strip's page
 * listener and builds one tab per adapter page: icon buttons when the adapter implements
 * IconTabProvider, text titles otherwise. onDraw paints an indicator under currentPosition, moved
 * toward the next tab by positionOffset during a swipe. scrollToChild keeps the selected tab in
 * view unless the strip has been scrolled by hand. Default sizes in dp or sp are converted to
 * pixels in the constructor before XML attributes can override them, and the selected position is
 * saved and restored through PagerSlidingTabStrip$SavedState.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.magsdk.R;

import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int[] TEXT_ATTRS = {
	/* 0 */android.R.attr.textSize,
	/* 1 */android.R.attr.textColor };
	private int underlineColor = 436207616;
	private int dividerPadding = 12;
	/**
	 * Created once and registered on each ViewPager passed to setViewPager.
	 */
	private final PageListener pageListener = new PageListener(this,
			(byte) 0);
	int currentPosition = 0;
	float positionOffset = 0.0F;
	private int indicatorColor = -10066330;
	private Paint indicatorPaint;
	private Paint dividerPaint;
	private int dividerColor = 436207616;
	private int indicatorHeight = 2;
	private int underlineHeight = 2;
	private int tabPaddingLeftRight = 24;
	private int dividerWidth = 1;
	private int tabTextSize = 18;
	int tabTextColor = -10066330;
	int selectedTabTextColor = -65536;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.BOLD;
	/**
	 * Pixels, after dp conversion, kept between the selected tab and the strip's left edge when
	 * scrolling.
	 */
	int scrollOffset = 52;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	public ViewPager.OnPageChangeListener pageChangeListener;
	ViewPager viewPager;
	int tabCount;
	LinearLayout tabsContainer;
	/**
	 * The last scroll position scrollToChild asked for; currentScrollX holds the position recorded
	 * afterwards and is used to detect manual scrolling.
	 */
	int targetScrollX = 0;
	int currentScrollX = 0;
	private int tabBackgroundRes = R.drawable.bratevel_background_tab;
	TextView currentTab;
	boolean userScrolling = false;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;
	private Locale locale;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// fillViewport lets a short row of tabs stretch to the strip's width.
		// setWillNotDraw(false) makes this ViewGroup call onDraw, which the indicator needs.
		this.setFillViewport(true);
		this.setWillNotDraw(false);
		this.tabsContainer = new LinearLayout(context);
		this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(this.tabsContainer);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Defaults are converted first, so XML values replace already scaled numbers; e.g. 52 dp
		// at density 2 becomes 104 px.
		this.scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.scrollOffset, dm);
		this.indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.indicatorHeight, dm);
		this.underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.underlineHeight, dm);
		this.dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerPadding, dm);
		this.tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.tabPaddingLeftRight,
				dm);
		this.dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) this.dividerWidth, dm);
		this.tabTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, (float) this.tabTextSize, dm);
		TypedArray textAttrs = context.obtainStyledAttributes(attrs,
				R.styleable.PagerSlidingTabStrip);
		// getDimension returns pixels, so tabTextSize stays in px as updateTabStyles expects.
		this.tabTextSize = (int) textAttrs.getDimension(
				R.styleable.PagerSlidingTabStrip_tabTextSize,
				(float) this.tabTextSize);
		textAttrs.recycle();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PagerSlidingTabStrip);
		this.indicatorColor = a.getColor(
				R.styleable.PagerSlidingTabStrip_pstsIndicatorColor,
				this.indicatorColor);
		this.underlineColor = a.getColor(
				R.styleable.PagerSlidingTabStrip_pstsUnderlineColor,
				this.underlineColor);
		this.dividerColor = a.getColor(
				R.styleable.PagerSlidingTabStrip_pstsDividerColor,
				this.dividerColor);
		this.indicatorHeight = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight,
				this.indicatorHeight);
		this.underlineHeight = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight,
				this.underlineHeight);
		this.dividerPadding = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsDividerPadding,
				this.dividerPadding);
		this.tabPaddingLeftRight = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight,
				this.tabPaddingLeftRight);
		this.tabBackgroundRes = a.getResourceId(
				R.styleable.PagerSlidingTabStrip_pstsTabBackground,
				this.tabBackgroundRes);
		this.shouldExpand = a.getBoolean(
				R.styleable.PagerSlidingTabStrip_pstsShouldExpand,
				this.shouldExpand);
		this.scrollOffset = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsScrollOffset,
				this.scrollOffset);
		this.textAllCaps = a.getBoolean(
				R.styleable.PagerSlidingTabStrip_pstsTextAllCaps,
				this.textAllCaps);
		a.recycle();
		this.indicatorPaint = new Paint();
		this.indicatorPaint.setAntiAlias(true);
		this.indicatorPaint.setStyle(Paint.Style.FILL);
		this.dividerPaint = new Paint();
		this.dividerPaint.setAntiAlias(true);
		this.dividerPaint.setStrokeWidth((float) this.dividerWidth);
		this.defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 splits the container width evenly among the tabs when shouldExpand
		// is true.
		this.expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0F);
		if (this.locale == null) {
			this.locale = this.getResources().getConfiguration().locale;
		}

	}

	private void populateTabs() {
		// Clearing first means a repeated setViewPager call replaces the tabs instead of appending
		// to them.
		this.tabsContainer.removeAllViews();
		this.tabCount = this.viewPager.getAdapter().getCount();
		// This also turns the shared default params into equal-weight params, so tabs are split
		// evenly even when shouldExpand is false.
		defaultTabLayoutParams.width = 0;
		defaultTabLayoutParams.weight = 1.0F;
		for (int i = 0; i < this.tabCount; i++) {
			// Every icon tab uses the single resource from getPageIconResId, which takes no
			// position.
			if (this.viewPager.getAdapter() instanceof IconTabProvider) {
				int resId = ((IconTabProvider) this.viewPager.getAdapter())
						.getPageIconResId();
				ImageButton imageButton = new ImageButton(this.getContext());
				imageButton.setImageResource(resId);
				this.addTab(i, (View) imageButton);
			} else {
				// getPageTitle must return a non-null value for every position, since toString is
				// called on it.
				String title = this.viewPager.getAdapter().getPageTitle(i)
						.toString();
				TextView tab = new TextView(this.getContext());
				tab.setText(title);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine();
				this.addTab(i, (View) tab);
			}
		}

		this.updateTabStyles();
		// Each call adds another global layout listener, created with this strip.
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
	}

	private void addTab(final int position, View tab) {
		tab.setFocusable(true);
		// Each tab gets its own TabClickListener bound to its position.
		tab.setOnClickListener(new TabClickListener(this, position));
		tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);
		// Tabs are inserted at their page index, so child i always stands for page i.
		this.tabsContainer.addView(tab, position, this.shouldExpand ? this.expandedTabLayoutParams
				: this.defaultTabLayoutParams);
	}

	// scrolls to the given tab unless the user has scrolled the strip manually
	static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
		if (strip.tabCount != 0) {
			int newScrollX = strip.tabsContainer.getChildAt(position).getLeft() + offset;
			// Example: tab left 300 plus offset 40 minus scrollOffset 104 gives 236. Only the
			// first tab at rest skips the subtraction, so tab 0 stays flush with the left edge.
			if (position > 0 || offset > 0) {
				newScrollX -= strip.scrollOffset;
			}
			// If the current scroll differs from the one recorded after the last programmatic
			// scroll, the strip counts as user-scrolled and is not moved this time.
			if (strip.getScrollX() != strip.currentScrollX) {
				Log.e("mg", "user from user moving...");
				strip.userScrolling = true;
			} else {
				strip.userScrolling = false;
			}
			if (!strip.userScrolling) {
				if (newScrollX != strip.targetScrollX) {
					strip.targetScrollX = newScrollX;
					strip.scrollTo(newScrollX, 0);
				}
				// Recorded after scrollTo, so any clamping by the view is included in the next
				// comparison.
				strip.currentScrollX = strip.getScrollX();
			}
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < this.tabCount; ++i) {
			View v = this.tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// The unit matches the px value in tabTextSize. Icon tabs are not styled.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.tabTextSize);
				tab.setTypeface(tabTypeface, tabTypefaceStyle);
				tab.setTextColor(this.tabTextColor);
				if (this.textAllCaps) {
					// setAllCaps exists from API 14; older platforms upper-case the text itself
					// using the view's locale.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString()
								.toUpperCase(this.locale));
					}
				}
			}
		}

	}

	/**
	 * The pager must already have an adapter, and its page change listener is replaced by the
	 * strip's own.
	 */
	public final void setViewPager(ViewPager pager) {
		this.viewPager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		} else {
			pager.setOnPageChangeListener(this.pageListener);
			this.populateTabs();
			int i = pager.getCurrentItem();
			// Only a text tab gets the selected colour; an icon tab leaves currentTab unset.
			View selected = this.tabsContainer.getChildAt(i);
			if (selected instanceof TextView) {
				this.currentTab = (TextView) selected;
				currentTab.setTextColor(this.selectedTabTextColor);
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skipped in the layout editor and with no tabs, where getChildAt would return null.
		if (!this.isInEditMode() && this.tabCount != 0) {
			int height = this.getHeight();
			this.indicatorPaint.setColor(this.indicatorColor);
			View currentTab = this.tabsContainer.getChildAt(this.currentPosition);
			float left = currentTab.getLeft();
			float right = currentTab.getRight();
			float mPaddingLeft = currentTab.getPaddingLeft();
			float mPaddingRight = currentTab.getPaddingRight();
			if ((this.positionOffset > 0.0F) && (this.currentPosition < tabCount - 1)) {
				View next = this.tabsContainer.getChildAt(this.currentPosition + 1);
				float nextTabLeft = next.getLeft();
				float nextTabRight = next.getRight();

				// Linear blend: offset 0.25 between tab 0..200 and next tab 200..360 gives left 50
				// and right 240.
				left = (this.positionOffset * nextTabLeft)
						+ ((1.0F - this.positionOffset) * left);
				right = (this.positionOffset * nextTabRight)
						+ ((1.0F - this.positionOffset) * right);

			}

			// The bar is inset by the tab's horizontal padding and fills the bottom
			// indicatorHeight pixels.
			canvas.drawRect(mPaddingLeft + left,
					(float) (height - this.indicatorHeight),
					right - mPaddingRight, (float) height,
					this.indicatorPaint);
		}
	}

	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by this class's onSaveInstanceState.
		PagerSlidingTabStrip$SavedState savedState = (PagerSlidingTabStrip$SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPosition = savedState.position;
		// Requests layout so that the indicator is drawn at the restored position.
		this.requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		PagerSlidingTabStrip$SavedState savedState = new PagerSlidingTabStrip$SavedState(
				superState);
		savedState.position = this.currentPosition;
		return savedState;
	}
}
