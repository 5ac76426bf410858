/*
 * Grid view that lets header views be registered before an adapter is set, then wraps the caller's
 * adapter in a HeaderAdapter built from the recorded header entries. addHeaderView collects the
 * entries in headerViews. setAdapter and onMeasure pass the current column count to that wrapper.
 * The view also listens to its own scrolling: onScroll records the total item count, and
 * onScrollStateChanged fires the load-more callback once when scrolling stops on the last item.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView implements AbsListView.OnScrollListener {
	/**
	 * Header entries in the order they were added. setAdapter wraps only when this list is
	 * non-empty, so headers have to be added before the adapter is set.
	 */
	private ArrayList headerViews = new ArrayList();
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Cleared just before each load-more callback, so another callback needs
	 * setLoadMoreEnabled(true) first.
	 */
	private boolean loadMoreEnabled = true;
	/**
	 * Latest total reported by onScroll, compared with the last visible position to detect
	 * reaching the end.
	 */
	private int totalItemCount;

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Calls the superclass directly because this class's own setClipChildren ignores every
		// call.
		super.setClipChildren(false);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setOnScrollListener(this);
	}

	/**
	 * Before Honeycomb the count is estimated as view width divided by the first child's measured
	 * width, e.g. 720 / 240 = 3. With no children or a zero child width it falls back to 2, and a
	 * result of 0 becomes -1.
	 */
	private int getColumnCount() {
		int count = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			count = getNumColumns();
		} else {
			int childCount = getChildCount();
			count = 2;
			if (childCount > 0) {
				int childWidth = getChildAt(0).getMeasuredWidth();
				if (childWidth > 0) {
					count = getWidth() / childWidth;
				}
			}

			if (count <= 0)
				count = -1;
		}
		return count;
	}

	public final void addHeaderView(View v) {
		ListAdapter adapter = getAdapter();
		// Headers may be added while there is no adapter or while the adapter is already a
		// HeaderAdapter; a plain adapter set earlier makes this throw.
		if (adapter == null || adapter instanceof HeaderAdapter) {
			HeaderInfo headerInfo = new HeaderInfo((byte) 0);
			FrameLayout container = new HeaderContainer(this, getContext());
			container.addView(v, 0);
			headerInfo.view = v;
			headerInfo.container = container;
			headerInfo.data = null;
			headerInfo.selectable = true;
			headerViews.add(headerInfo);
			// An existing wrapper is told to refresh so that the new header shows up.
			if (adapter != null)
				((HeaderAdapter) adapter).updateHeaders();
		} else {
			throw new IllegalStateException(
					"Cannot add header view to grid -- setAdapter has already been called.");
		}
	}

	/**
	 * Ignores every request, so clipping stays disabled as set in init.
	 */
	public void setClipChildren(boolean clipChildren) {
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener onLoadListener) {
		this.loadMoreListener = onLoadListener;
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The column count is known only after measuring, so it is pushed to the wrapper after
	 * super.onMeasure.
	 */
	protected void onMeasure(int iWidthMeasureSpec, int iHeightMeasureSpec) {
		super.onMeasure(iWidthMeasureSpec, iHeightMeasureSpec);
		ListAdapter mAdapter = getAdapter();
		if (mAdapter != null && (mAdapter instanceof HeaderAdapter)) {
			HeaderAdapter headerAdapter = (HeaderAdapter) mAdapter;
			headerAdapter.setNumColumns(getColumnCount());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 20 items, this fires when scrolling goes idle with position 19 as the last
		// visible one. The flag is cleared before the callback, so later idle events do nothing
		// until loading is re-enabled.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& this.loadMoreListener != null && this.loadMoreEnabled
				&& this.getLastVisiblePosition() == totalItemCount - 1) {
			loadMoreEnabled = false;
			loadMoreListener.onLoadMore();
		}

		if (loadMoreListener != null) {
			OnLoadMoreListener listener = this.loadMoreListener;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerViews.size() > 0) {
			HeaderAdapter mAdapter = new HeaderAdapter(headerViews, adapter);
			int columnCount = getColumnCount();
			// Only counts above 1 are passed here; onMeasure supplies the measured value later.
			if (columnCount > 1)
				mAdapter.setNumColumns(columnCount);
			super.setAdapter(mAdapter);
		} else {
			super.setAdapter(adapter);
		}
	}

}
