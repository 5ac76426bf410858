/*
 * A vertical index bar that draws section labels evenly spaced down the view, leaving a bottom
 * margin. A touch's Y coordinate is turned into a section index, and the listener gets that label
 * together with the adapter position from the SectionIndexer. Touches are ignored until setAdapter
 * supplies a SectionIndexer. During a drag, the touched section is highlighted until the finger
 * lifts.
 */
package com.sh.labor.book.ui.stickylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.SectionIndexer;

import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;

/**
 * 侧边滚动条<br/>
 */

public class NavigationBarView extends View {

	Context context;

	/**
	 * Index of the section under the finger, or -1 when nothing is touched; onDraw paints this
	 * label in the highlight colour.
	 */
	int choose = -1;

	String[] mSections = null;

	Paint paint = new Paint();

	/**
	 * This margin in dp is cut from the label area in both touch mapping and drawing, so the two
	 * stay aligned.
	 */
	private int marginBottomDip = 10;

	private IndexTouchChangedListener touchChangedListener;

	/**
	 * Single-character labels use the max size and longer labels use the min size.
	 */
	private int navigationbarview_textsizeMax;

	private int navigationbarview_textsizeMin;

	public interface IndexTouchChangedListener {

		public void onTouchChanged(String index, int position);
	}

	public NavigationBarView(Context context) {
		super(context);
		this.context = context;
		navigationbarview_textsizeMax = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMax);
		navigationbarview_textsizeMin = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMin);
	}

	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		navigationbarview_textsizeMax = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMax);
		navigationbarview_textsizeMin = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMin);
	}

	public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		navigationbarview_textsizeMax = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMax);
		navigationbarview_textsizeMin = context.getResources()
				.getDimensionPixelSize(R.dimen.navigationbarview_textsizeMin);
	}

	private SectionIndexer mIndexer = null;

	public void setAdapter(Adapter adapter) {
		// Adapters that are not a SectionIndexer are ignored, and the previous sections are kept.
		if (adapter instanceof SectionIndexer) {
			mIndexer = (SectionIndexer) adapter;
			mSections = (String[]) mIndexer.getSections();
			invalidate();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning false before an indexer exists lets the touch pass through.
		if (mSections == null || mIndexer == null) {
			return false;
		}
		final int action = event.getAction();
		final float y = event.getY();
		/* 之前选中项 */
		final int oldChoose = choose;
		final IndexTouchChangedListener listener = touchChangedListener;
		/* 当前选中项 */
		final int top = getHeight()
				- CommonUtils.dip2px(getContext(), marginBottomDip);
		// With top 500 px and 26 sections, y = 100 gives 100 * 26 / 500 = 5.2, truncated to
		// section 5; touches in the bottom margin give c >= length and are filtered out below.
		final int c = (int) (y * mSections.length / top);
		switch (action) {
		case MotionEvent.ACTION_UP:
			choose = -1;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			// The listener fires only when the finger enters a different section, not on every
			// move event.
			if (oldChoose != c) {
				// choose is updated only when a listener is set, so without one nothing gets
				// highlighted.
				if (listener != null && c >= 0 && c < mSections.length) {
					listener.onTouchChanged(mSections[c],
							mIndexer.getPositionForSection(c));
					Log.i("simon", "index2>>>>>>>>" + c);
					choose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			if (oldChoose != c) {
				if (listener != null && c >= 0 && c < mSections.length) {
					listener.onTouchChanged(mSections[c],
							mIndexer.getPositionForSection(c));
					Log.i("simon", "index1>>>>>>>>" + c);
					choose = c;
					invalidate();
				}
			}
			break;

		}
		// Consuming the event keeps MOVE and UP events coming for the rest of the gesture.
		return true;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSections != null) {
			int top = getHeight()
					- CommonUtils.dip2px(getContext(), marginBottomDip);
			int width = getWidth();
			int length = mSections.length;
			// With a top of 520 px and 26 sections, each row is 20 px tall.
			int singleHeight = top / length;
			for (int i = 0; i < length; i++) {
				paint.setColor(Color.parseColor("#008fd0"));
				paint.setAntiAlias(true);
				if (mSections[i].length() > 1) {
					paint.setTextSize(navigationbarview_textsizeMin);
				} else {
					paint.setTextSize(navigationbarview_textsizeMax);
				}

				if (i == choose) {
					paint.setColor(Color.parseColor("#a49ae1"));
				}

				float xPos = width / 2 - paint.measureText(mSections[i]) / 2;
				// Label i sits on the bottom of row i, so it falls in the same band that the touch
				// mapping assigns to section i.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(mSections[i], xPos, yPos, paint);
				// Resetting clears the colour and size so each label starts from defaults, which
				// is why anti-aliasing is set again on every pass.
				paint.reset();
			}
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param cityGroup
	 */
	public void setCityGroup(String[] cityGroup) {
		// Unlike setAdapter, this sets the labels without invalidating, so they appear on the next
		// redraw; touch still needs an indexer from setAdapter.
		mSections = cityGroup;
	}

	/**
	 * 【功能描述】：set Touch changed listener
	 * 
	 * @param listener
	 */
	public void setIndexTouchChangedListener(IndexTouchChangedListener listener) {
		this.touchChangedListener = listener;
	}

}
