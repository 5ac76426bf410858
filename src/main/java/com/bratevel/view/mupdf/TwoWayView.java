/*
 * Lays out adapter items in a single row or column and scrolls them by drag and fling, reusing
 * item views per adapter view type. layoutChildren builds the children from a start offset,
 * filling forward and then backward. trackMotionScroll moves the existing children and only adds
 * or recycles the views that cross the edges. Touch events move touchMode through DOWN, TAP,
 * DONE_WAITING, DRAGGING and FLINGING. Taps and the centre key hand off to posted runnables that
 * share touchMode, motionPosition, the long-press fields and the selector with this class. A data
 * change, a restored state or an off-screen selection is kept as a sync position and offset, and
 * the next layout pass applies it.
 */
package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list that lays its items out in one row or one column (see Orientation) and scrolls along it
 * by drag and fling. Item views are recycled by view type. Taps, long presses and the centre key
 * go through the delayed actions of this package (PressFeedbackRunnable, CheckForTap,
 * CheckForLongPress, ItemClickRunnable, ClearPressedRunnable), which read and write the
 * package-visible state below.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

	/**
	 * touchMode values. REST means no gesture and DOWN means a finger is down with no decision
	 * yet. TAP and DONE_WAITING are later press states that still end as a tap on ACTION_UP. In
	 * DRAGGING, moves scroll the items, and in FLINGING, computeScroll drives the scroll from the
	 * Scroller.
	 */
	static final int TOUCH_MODE_REST = -1;
	static final int TOUCH_MODE_DOWN = 0;
	static final int TOUCH_MODE_TAP = 1;
	static final int TOUCH_MODE_DONE_WAITING = 2;
	static final int TOUCH_MODE_DRAGGING = 3;
	static final int TOUCH_MODE_FLINGING = 4;

	ListAdapter adapter;
	/**
	 * While set, layoutChildren discards the children instead of recycling them as scrap, and taps
	 * and key releases do not perform a click.
	 */
	boolean dataChanged;
	/**
	 * With stable ids, findSyncPosition looks up the remembered item by id instead of trusting its
	 * old position.
	 */
	boolean hasStableIds;
	/**
	 * Adapter position of child 0. Child i always shows position firstPosition + i after layout
	 * and scroll.
	 */
	int firstPosition;
	/**
	 * Count cached from the adapter; layout and scrolling clamp positions against this value.
	 */
	int itemCount;
	int oldItemCount;
	/**
	 * Position under the finger at the last ACTION_DOWN.
	 */
	int motionPosition = INVALID_POSITION;
	/**
	 * Position and id a long press of the centre key acts on: the selected item.
	 */
	int longPressPosition = INVALID_POSITION;
	long longPressItemId = INVALID_ROW_ID;
	/**
	 * Drawn over selectorRect behind the children; its state follows this view's drawable state.
	 */
	Drawable selector;
	int touchMode = TOUCH_MODE_REST;

	private Orientation orientation = Orientation.VERTICAL;
	/**
	 * Recycled item views keyed by adapter view type; each value is an ArrayList used as a stack.
	 */
	private final SparseArray scrapViews = new SparseArray();
	private AdapterDataObserver dataObserver;
	/**
	 * Produces fling offsets, which computeScroll reads while touchMode is FLINGING.
	 */
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	/**
	 * Main-axis coordinate (y when vertical, x otherwise) at ACTION_DOWN. Moving more than
	 * touchSlop away from it starts a drag.
	 */
	private float touchStartPos;
	/**
	 * Main-axis coordinate already applied as scroll, so the fractional part of a move carries
	 * over to the next one.
	 */
	private float lastTouchPos;
	/**
	 * Scroller value already applied; each computeScroll applies only the difference from it.
	 */
	private int lastFlingPos;
	/**
	 * True during a layout pass; requestLayout ignores calls while it is set.
	 */
	private boolean inLayout;

	private int selectedPosition = INVALID_POSITION;
	private long selectedRowId = INVALID_ROW_ID;
	private int nextSelectedPosition = INVALID_POSITION;
	private long nextSelectedRowId = INVALID_ROW_ID;

	/**
	 * When set, the next layoutChildren starts at syncPosition (or at the item with syncRowId)
	 * with its leading edge syncOffset pixels from the start padding.
	 */
	private boolean needSync;
	private int syncPosition;
	private int syncOffset;
	private long syncRowId = INVALID_ROW_ID;
	/**
	 * Id of the item at firstPosition, refreshed after each layout and scroll so a later sync can
	 * find the item by id.
	 */
	private long firstRowId = INVALID_ROW_ID;

	/**
	 * Bounds of the pressed or selected child; an empty rect means no selector is drawn.
	 */
	private final Rect selectorRect = new Rect();
	private ContextMenu.ContextMenuInfo contextMenuInfo;

	/**
	 * Posted actions, each created once and reused; cancelPendingPress and onDetachedFromWindow
	 * take them off the queue.
	 */
	private PressFeedbackRunnable pendingCheckForTap;
	private CheckForTap pendingCheckForLongPress;
	private CheckForLongPress pendingCheckForKeyLongPress;
	private ItemClickRunnable performClick;
	private ClearPressedRunnable touchModeReset;
	private final TwoWayViewAccessibilityDelegate accessibilityDelegate;

	public TwoWayView(Context context) {
		this(context, null);
	}

	public TwoWayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Thresholds come scaled for the display. setWillNotDraw(false) keeps drawing enabled so
	 * dispatchDraw can paint the selector. The selector's callback is this view, and
	 * verifyDrawable accepts the invalidations it sends.
	 */
	public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context);
		setWillNotDraw(false);
		setFocusableInTouchMode(true);
		setClickable(true);
		accessibilityDelegate = new TwoWayViewAccessibilityDelegate(this, (byte) 0);
		selector = context.getResources().getDrawable(android.R.drawable.list_selector_background);
		if (selector != null) {
			selector.setCallback(this);
		}
	}

	public final void setOrientation(Orientation orientation) {
		// Null and the current orientation are ignored. Scrap views and children were measured
		// along the old axis, so they are dropped and a full layout is requested.
		if (orientation != null && this.orientation != orientation) {
			this.orientation = orientation;
			scrapViews.clear();
			removeAllViewsInLayout();
			requestLayout();
		}
	}

	public final Orientation getOrientation() {
		return orientation;
	}

	// ---- adapter ----

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Same adapter as getAdapter, for callers in this package.
	 */
	final ListAdapter getListAdapter() {
		return adapter;
	}

	final ListAdapter getDataAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter stops notifying this view first. Position, selection, long-press and
		// sync state all refer to the old data, so they are reset before the new adapter is
		// installed.
		if (this.adapter != null && dataObserver != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		scrapViews.clear();
		removeAllViewsInLayout();
		firstPosition = 0;
		resetSelectedPosition();
		resetSelectedRowId();
		resetNextSelectedPosition();
		resetNextSelectedRowId();
		resetNeedSync();
		longPressPosition = INVALID_POSITION;
		longPressItemId = INVALID_ROW_ID;
		selectorRect.setEmpty();
		this.adapter = adapter;
		// oldItemCount keeps the count of the previous adapter.
		oldItemCount = itemCount;
		if (adapter != null) {
			itemCount = adapter.getCount();
			hasStableIds = adapter.hasStableIds();
			dataObserver = new AdapterDataObserver(this, (byte) 0);
			adapter.registerDataSetObserver(dataObserver);
		} else {
			itemCount = 0;
			hasStableIds = false;
			dataObserver = null;
		}
		// The next layout then drops the current children instead of recycling them under the new
		// adapter's view types.
		markDataChanged();
		onDataSetUpdated();
		requestLayout();
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	final void markDataChanged() {
		dataChanged = true;
	}

	/**
	 * Shows the empty view, if any, while there is nothing to list, and makes an empty list
	 * unfocusable.
	 */
	final void onDataSetUpdated() {
		// With an empty view set, the list and the empty view are swapped so that exactly one of
		// them is visible.
		boolean empty = adapter == null || adapter.isEmpty();
		View emptyView = getEmptyView();
		if (emptyView != null) {
			emptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
		setFocusable(!empty);
	}

	/**
	 * Keeps the first visible item (by id when ids are stable) and its offset for the next layout.
	 */
	final void rememberSyncState() {
		// With no children there is nothing to remember, and any earlier sync state is kept.
		if (getChildCount() == 0) {
			return;
		}
		needSync = true;
		syncPosition = firstPosition;
		// Example: top padding 8 and first child top -30 give syncOffset -38, so layoutChildren
		// later places that child at 8 + (-38) = -30 again.
		syncOffset = childStart(getChildAt(0)) - startEdge();
		syncRowId = firstRowId;
	}

	final void resetNeedSync() {
		needSync = false;
	}

	final void resetSelectedPosition() {
		selectedPosition = INVALID_POSITION;
	}

	final void resetSelectedRowId() {
		selectedRowId = INVALID_ROW_ID;
	}

	final void resetNextSelectedPosition() {
		nextSelectedPosition = INVALID_POSITION;
	}

	final void resetNextSelectedRowId() {
		nextSelectedRowId = INVALID_ROW_ID;
	}

	// ---- selection ----

	@Override
	public View getSelectedView() {
		// Gives null when nothing is selected; getChildAt also gives null when the selected item
		// is scrolled out of the children.
		if (selectedPosition < 0) {
			return null;
		}
		return getChildAt(selectedPosition - firstPosition);
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public long getSelectedItemId() {
		return selectedRowId;
	}

	/**
	 * Selects the item and scrolls it to the start if it is not in view. INVALID_POSITION clears
	 * the selection.
	 */
	@Override
	public void setSelection(int position) {
		// No adapter or any out-of-range position clears the selection and long-press state, the
		// same as INVALID_POSITION.
		if (adapter == null || position < 0 || position >= itemCount) {
			resetSelectedPosition();
			resetSelectedRowId();
			resetNextSelectedPosition();
			resetNextSelectedRowId();
			longPressPosition = INVALID_POSITION;
			longPressItemId = INVALID_ROW_ID;
			selectorRect.setEmpty();
			invalidate();
			return;
		}
		// Selection, next selection and long-press target all move to the item, so a centre-key
		// long press acts on it.
		selectedPosition = position;
		selectedRowId = adapter.getItemId(position);
		nextSelectedPosition = position;
		nextSelectedRowId = selectedRowId;
		longPressPosition = position;
		longPressItemId = selectedRowId;
		View child = getChildAt(position - firstPosition);
		// An item that is not a child, or is cut off at either edge, is brought in by a sync
		// layout that puts its start at the start padding. A fully visible item only gets the
		// selector.
		if (child == null || childStart(child) < startEdge() || childEnd(child) > endEdge()) {
			needSync = true;
			syncPosition = position;
			syncOffset = 0;
			syncRowId = INVALID_ROW_ID;
			requestLayout();
		} else {
			positionSelector(position, child);
		}
		// The listener is called before the sync layout runs, so child is null when the item was
		// not among the children.
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null) {
			listener.onItemSelected(this, child, position, selectedRowId);
		}
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this gives firstPosition - 1. Example: firstPosition 5 with 3 children
		// gives 7.
		return firstPosition + getChildCount() - 1;
	}

	@Override
	public int getPositionForView(View view) {
		// Walks up from view to the ancestor that is a direct child of this list. A view outside
		// this list, or one under a non-View parent, gives INVALID_POSITION.
		View child = view;
		ViewParent parent = child.getParent();
		while (parent != null && parent != this) {
			if (!(parent instanceof View)) {
				return INVALID_POSITION;
			}
			child = (View) parent;
			parent = child.getParent();
		}
		if (parent == null) {
			return INVALID_POSITION;
		}
		int index = indexOfChild(child);
		return index < 0 ? INVALID_POSITION : firstPosition + index;
	}

	// ---- layout ----

	private boolean isVertical() {
		return orientation == Orientation.VERTICAL;
	}

	private int startEdge() {
		// startEdge and endEdge bound the content area along the main axis, inside the padding;
		// children are placed between them.
		return isVertical() ? getPaddingTop() : getPaddingLeft();
	}

	private int endEdge() {
		return isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
	}

	private int childStart(View child) {
		return isVertical() ? child.getTop() : child.getLeft();
	}

	private int childEnd(View child) {
		return isVertical() ? child.getBottom() : child.getRight();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Items fill the cross axis and wrap their content along the main axis.
		return isVertical()
				? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void requestLayout() {
		// Requests made during a layout pass are dropped, so adding, measuring and laying out
		// children does not schedule another pass.
		if (!inLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		inLayout = true;
		// When this view's bounds change, forceLayout makes each child lay out again even if its
		// measure specs are unchanged.
		if (changed) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).forceLayout();
			}
		}
		layoutChildren();
		inLayout = false;
	}

	final void layoutItems() {
		// Restores the previous flag, so a call made from inside onLayout does not clear it before
		// that pass ends.
		boolean wasInLayout = inLayout;
		inLayout = true;
		layoutChildren();
		inLayout = wasInLayout;
	}

	/**
	 * Lays the items out again from the first visible one (or from the remembered sync position
	 * after a data change), filling the view in both directions.
	 */
	private void layoutChildren() {
		// With no adapter or no items, every child is removed and the scroll, sync and selector
		// state reset.
		if (adapter == null || itemCount == 0) {
			removeAllViewsInLayout();
			firstPosition = 0;
			firstRowId = INVALID_ROW_ID;
			dataChanged = false;
			needSync = false;
			selectorRect.setEmpty();
			invalidate();
			return;
		}
		int oldFirstPosition = firstPosition;
		int start;
		// Start offset: a pending sync wins, then the current first child's edge (so a relayout
		// keeps the scroll position), then the start padding.
		if (needSync) {
			firstPosition = findSyncPosition();
			start = startEdge() + syncOffset;
			needSync = false;
		} else if (getChildCount() > 0) {
			start = childStart(getChildAt(0));
		} else {
			start = startEdge();
		}
		// Clamps into 0..itemCount-1. Example: a synced position 40 after the data shrank to 12
		// items becomes 11.
		firstPosition = Math.max(0, Math.min(firstPosition, itemCount - 1));

		// Views of unchanged data go to the scrap heap for reuse; after a change their types may
		// no longer match, so they are dropped.
		if (!dataChanged) {
			// Children are scrapped under the positions they showed before a sync moved
			// firstPosition.
			for (int i = 0; i < getChildCount(); i++) {
				addScrap(getChildAt(i), oldFirstPosition + i);
			}
		}
		removeAllViewsInLayout();

		// Fills forward from firstPosition, lets adjustEdges close gaps at either end, then fills
		// backward over any room left before the first child.
		fillForward(firstPosition, start);
		adjustEdges();
		if (getChildCount() > 0) {
			fillBackward(firstPosition - 1, childStart(getChildAt(0)));
		}
		dataChanged = false;
		firstRowId = adapter.getItemId(firstPosition);

		View selected = getSelectedView();
		// The selector goes on the selected child only when idle, dragging or flinging, and only
		// while focused. In the press modes selectorRect is left as it is.
		if (touchMode == TOUCH_MODE_REST || touchMode == TOUCH_MODE_DRAGGING
				|| touchMode == TOUCH_MODE_FLINGING) {
			if (selected != null && hasFocus()) {
				positionSelector(selectedPosition, selected);
			} else {
				selectorRect.setEmpty();
			}
		}
		invalidate();
	}

	/**
	 * The remembered position, or with stable ids the position that now holds the remembered item.
	 */
	private int findSyncPosition() {
		// Scans every item with one getItemId call each. Without stable ids or a remembered id,
		// the old position is used as is.
		if (hasStableIds && syncRowId != INVALID_ROW_ID) {
			for (int i = 0; i < itemCount; i++) {
				if (adapter.getItemId(i) == syncRowId) {
					return i;
				}
			}
		}
		return syncPosition;
	}

	/**
	 * No gap is left after the last item or before the first one.
	 */
	private void adjustEdges() {
		// Example: the end edge is at 500 and the last item ends at 300 with no items after it.
		// Children move 200 towards the end and earlier items fill the room freed at the start. If
		// item 0 then starts after the start edge, the children move back and later items fill the
		// end.
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int end = childEnd(getChildAt(count - 1));
		if (firstPosition + count >= itemCount && end < endEdge()) {
			offsetChildren(endEdge() - end);
			fillBackward(firstPosition - 1, childStart(getChildAt(0)));
		}
		int start = childStart(getChildAt(0));
		if (firstPosition == 0 && start > startEdge()) {
			offsetChildren(startEdge() - start);
			View last = getChildAt(getChildCount() - 1);
			fillForward(firstPosition + getChildCount(), childEnd(last));
		}
	}

	private void fillForward(int position, int edge) {
		// Adds items while the edge is inside the content area, so the last item may extend past
		// the end.
		while (edge < endEdge() && position < itemCount) {
			View child = makeAndAddView(position, edge, true);
			edge = childEnd(child);
			position++;
		}
	}

	private void fillBackward(int position, int edge) {
		// Prepends items and sets firstPosition to each added position, keeping child 0 matched to
		// firstPosition.
		while (edge > startEdge() && position >= 0) {
			View child = makeAndAddView(position, edge, false);
			edge = childStart(child);
			firstPosition = position;
			position--;
		}
	}

	/**
	 * Adds the view for position with its start at edge (flowing forward) or its end at edge.
	 */
	private View makeAndAddView(int position, int edge, boolean flowForward) {
		View child = obtainView(position);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		// Index -1 appends and index 0 prepends, keeping child order equal to position order.
		addViewInLayout(child, flowForward ? -1 : 0, lp, true);
		measureItem(child, lp);
		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		if (isVertical()) {
			// Backward flow puts the child's end at edge. Example: edge 100 and height 40 give top
			// 60. On the cross axis a child always starts at the padding.
			int top = flowForward ? edge : edge - height;
			child.layout(getPaddingLeft(), top, getPaddingLeft() + width, top + height);
		} else {
			int left = flowForward ? edge : edge - width;
			child.layout(left, getPaddingTop(), left + width, getPaddingTop() + height);
		}
		// Set on every bind because a recycled view may still carry the selected state of another
		// position.
		child.setSelected(position == selectedPosition);
		return child;
	}

	private void measureItem(View child, ViewGroup.LayoutParams lp) {
		int innerWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
		int innerHeight = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		int widthSpec;
		int heightSpec;
		if (isVertical()) {
			widthSpec = crossSpec(lp.width, innerWidth);
			// On the main axis a fixed size is exact; wrap or match sizes are unconstrained, so
			// items take their natural length.
			heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			heightSpec = crossSpec(lp.height, innerHeight);
			widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Cross-axis spec: MATCH_PARENT and fixed sizes are exact, and other values get the inner size
	 * as a ceiling. Example: WRAP_CONTENT width in a list 300 wide with padding 10 on each side
	 * gives AT_MOST 280.
	 */
	private static int crossSpec(int size, int available) {
		if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
			return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		} else if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View scrap = takeScrap(type);
		// The adapter may reuse the scrap view or return another; an unused scrap view goes back
		// to the heap for its type.
		View child = adapter.getView(position, scrap, this);
		if (scrap != null && child != scrap) {
			putScrap(scrap, type);
		}
		// Items marked auto become important for accessibility, and every item gets the shared
		// delegate.
		if (ViewCompat.getImportantForAccessibility(child) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
			ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
		}
		ViewCompat.setAccessibilityDelegate(child, accessibilityDelegate);
		return child;
	}

	private void addScrap(View child, int position) {
		// Positions at or past the current count are not recycled, because their view type can no
		// longer be asked for. Pressed state is cleared so a reused view does not appear pressed.
		if (position < itemCount) {
			child.setPressed(false);
			putScrap(child, adapter.getItemViewType(position));
		}
	}

	/**
	 * Only real view types (0 and up) are recycled.
	 */
	private void putScrap(View view, int type) {
		if (type < 0) {
			return;
		}
		ArrayList list = (ArrayList) scrapViews.get(type);
		if (list == null) {
			list = new ArrayList();
			scrapViews.put(type, list);
		}
		list.add(view);
	}

	private View takeScrap(int type) {
		ArrayList list = (ArrayList) scrapViews.get(type);
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Takes the most recently scrapped view of that type.
		return (View) list.remove(list.size() - 1);
	}

	private void offsetChildren(int delta) {
		for (int i = 0; i < getChildCount(); i++) {
			if (isVertical()) {
				getChildAt(i).offsetTopAndBottom(delta);
			} else {
				getChildAt(i).offsetLeftAndRight(delta);
			}
		}
		// The selector rect moves with the children, so a pressed or selected highlight stays on
		// its item.
		if (!selectorRect.isEmpty()) {
			if (isVertical()) {
				selectorRect.offset(0, delta);
			} else {
				selectorRect.offset(delta, 0);
			}
		}
	}

	/**
	 * Moves the items by delta pixels (positive towards the end, showing earlier items), recycling
	 * the views that leave and adding the ones that come in. Returns true when the first or last
	 * item stopped the move.
	 */
	private boolean trackMotionScroll(int delta) {
		int count = getChildCount();
		// With no children the move counts as stopped at an edge, so a fling ends at once.
		if (count == 0) {
			return true;
		}
		boolean atEdge = false;
		int start = startEdge();
		int end = endEdge();
		// Example: start edge 10, item 0 top at 0 and delta 25 give room 10, so delta becomes 10
		// and atEdge is true. If item 0 already starts at 10, room 0 stops the move entirely.
		if (delta > 0 && firstPosition == 0) {
			int room = start - childStart(getChildAt(0));
			if (delta >= room) {
				delta = Math.max(0, room);
				atEdge = true;
			}
		} else if (delta < 0 && firstPosition + count >= itemCount) {
			int room = childEnd(getChildAt(count - 1)) - end;
			if (-delta >= room) {
				delta = -Math.max(0, room);
				atEdge = true;
			}
		}
		// A move clamped to zero still reports the edge, so computeScroll can stop the fling.
		if (delta == 0) {
			return atEdge;
		}
		offsetChildren(delta);
		if (delta < 0) {
			// After a move towards the start, children wholly before the start edge are scrapped
			// and later items fill the end. At least one child is kept so the edges stay
			// measurable.
			while (getChildCount() > 1 && childEnd(getChildAt(0)) <= start) {
				View first = getChildAt(0);
				addScrap(first, firstPosition);
				removeViewInLayout(first);
				firstPosition++;
			}
			View last = getChildAt(getChildCount() - 1);
			fillForward(firstPosition + getChildCount(), childEnd(last));
		} else {
			// Mirror of the case above: children wholly past the end edge are scrapped, then
			// earlier items fill the start.
			while (getChildCount() > 1 && childStart(getChildAt(getChildCount() - 1)) >= end) {
				View last = getChildAt(getChildCount() - 1);
				addScrap(last, firstPosition + getChildCount() - 1);
				removeViewInLayout(last);
			}
			fillBackward(firstPosition - 1, childStart(getChildAt(0)));
		}
		firstRowId = adapter.getItemId(firstPosition);
		invalidate();
		return atEdge;
	}

	// ---- pressed state and selector ----

	final void positionSelector(int position, View child) {
		// The selector covers the child's bounds in this view's coordinates.
		selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		if (selector != null) {
			selector.setBounds(selectorRect);
		}
		invalidate();
	}

	/**
	 * Drops the selector of an earlier press before a new press is shown.
	 */
	final void prepareForPress() {
		selectorRect.setEmpty();
	}

	final void postLongPressCheck() {
		// The action object is reused, so rememberWindowAttachCount is called again before every
		// post.
		if (pendingCheckForLongPress == null) {
			pendingCheckForLongPress = new CheckForTap(this, (byte) 0);
		}
		pendingCheckForLongPress.rememberWindowAttachCount();
		postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
	}

	final void onTapComplete() {
		// Forgets the pending pressed-state reset; onTapUp and onDetachedFromWindow cancel
		// touchModeReset only while it is non-null.
		touchModeReset = null;
	}

	final int windowAttachCount() {
		// Makes the protected getWindowAttachCount readable from the posted actions in this
		// package; PendingTapAction compares it against the value it stored earlier.
		return getWindowAttachCount();
	}

	boolean performLongPress(View child, int position, long id) {
		// The item long-click listener goes first. If it declines, a context menu is requested
		// with AdapterContextMenuInfo for the item, which getContextMenuInfo returns. Haptic
		// feedback plays only when one of them handled the press.
		boolean handled = false;
		OnItemLongClickListener listener = getOnItemLongClickListener();
		if (listener != null) {
			handled = listener.onItemLongClick(this, child, position, id);
		}
		if (!handled) {
			contextMenuInfo = new AdapterContextMenuInfo(child, position, id);
			handled = super.showContextMenuForChild(this);
		}
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The selector is painted before the children so it sits behind them, and only while this
		// view is pressed or focused with a selection.
		if (selector != null && !selectorRect.isEmpty()
				&& (isPressed() || (hasFocus() && selectedPosition >= 0))) {
			selector.setBounds(selectorRect);
			selector.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (selector != null && selector.isStateful()) {
			selector.setState(getDrawableState());
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting the selector lets its invalidations and state animations reach this view.
		return who == selector || super.verifyDrawable(who);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (selector != null) {
			selector.jumpToCurrentState();
		}
	}

	// ---- touch ----

	private float touchPos(MotionEvent ev) {
		return isVertical() ? ev.getY() : ev.getX();
	}

	/**
	 * Hit test against child bounds in this view's coordinates; the first child containing the
	 * point wins, otherwise INVALID_POSITION.
	 */
	private int findMotionPosition(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return firstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	private void cancelPendingPress() {
		if (pendingCheckForTap != null) {
			removeCallbacks(pendingCheckForTap);
		}
		if (pendingCheckForLongPress != null) {
			removeCallbacks(pendingCheckForLongPress);
		}
	}

	private void startDragging() {
		// Cancels the posted press checks and clears pressed visuals. It then asks the ancestors
		// to stop intercepting, so a scrolling parent does not take over the drag.
		touchMode = TOUCH_MODE_DRAGGING;
		cancelPendingPress();
		setPressed(false);
		View child = getChildAt(motionPosition - firstPosition);
		if (child != null) {
			child.setPressed(false);
		}
		selectorRect.setEmpty();
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * Returns the tracker to its pool; the next gesture obtains a new one.
	 */
	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture from child views only once it becomes a drag or lands on a running
		// fling; taps go through to the children.
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			trackVelocity(ev);
			if (touchMode == TOUCH_MODE_FLINGING) {
				// A touch during a fling stops it and goes on as a drag.
				scroller.forceFinished(true);
				touchMode = TOUCH_MODE_DRAGGING;
				lastTouchPos = touchPos(ev);
				return true;
			}
			touchStartPos = lastTouchPos = touchPos(ev);
			motionPosition = findMotionPosition(ev.getX(), ev.getY());
			touchMode = TOUCH_MODE_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			// Uses the same slop test as onTouchEvent, so a drag that starts over a child handling
			// touches is still taken over.
			if ((touchMode == TOUCH_MODE_DOWN || touchMode == TOUCH_MODE_TAP
					|| touchMode == TOUCH_MODE_DONE_WAITING)
					&& Math.abs(touchPos(ev) - touchStartPos) > touchSlop) {
				startDragging();
				lastTouchPos = touchPos(ev);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = TOUCH_MODE_REST;
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		return touchMode == TOUCH_MODE_DRAGGING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled view still consumes touches when it is clickable, so they do not reach
			// views behind it.
			return isClickable() || isLongClickable();
		}
		// Every event is recorded before the switch, so the tracker exists when ACTION_UP reads it
		// after a drag.
		trackVelocity(ev);
		float pos = touchPos(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (touchMode == TOUCH_MODE_FLINGING) {
				scroller.forceFinished(true);
				touchMode = TOUCH_MODE_DRAGGING;
				motionPosition = INVALID_POSITION;
				lastTouchPos = pos;
				break;
			}
			touchStartPos = lastTouchPos = pos;
			motionPosition = findMotionPosition(ev.getX(), ev.getY());
			touchMode = TOUCH_MODE_DOWN;
			// A delayed check is posted only for an enabled item under the finger; passing the
			// slop or a cancel removes it.
			if (adapter != null && motionPosition >= 0 && adapter.isEnabled(motionPosition)) {
				if (pendingCheckForTap == null) {
					pendingCheckForTap = new PressFeedbackRunnable(this, (byte) 0);
				}
				postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUCH_MODE_DOWN || touchMode == TOUCH_MODE_TAP
					|| touchMode == TOUCH_MODE_DONE_WAITING) {
				if (Math.abs(pos - touchStartPos) > touchSlop) {
					startDragging();
					lastTouchPos = pos;
				}
			} else if (touchMode == TOUCH_MODE_DRAGGING) {
				// Example: lastTouchPos 100.0 and pos 102.7 give delta 2. lastTouchPos becomes
				// 102.0, and the 0.7 counts towards the next move.
				int delta = (int) (pos - lastTouchPos);
				if (delta != 0) {
					trackMotionScroll(delta);
					lastTouchPos += delta;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchMode == TOUCH_MODE_DOWN || touchMode == TOUCH_MODE_TAP
					|| touchMode == TOUCH_MODE_DONE_WAITING) {
				onTapUp();
			} else if (touchMode == TOUCH_MODE_DRAGGING) {
				// Velocity in pixels per second, clamped to maxFlingVelocity. At or below
				// minFlingVelocity the drag simply ends.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				float velocity = isVertical() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					fling((int) velocity);
				} else {
					touchMode = TOUCH_MODE_REST;
				}
			} else {
				touchMode = TOUCH_MODE_REST;
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelPendingPress();
			touchMode = TOUCH_MODE_REST;
			setPressed(false);
			View child = getChildAt(motionPosition - firstPosition);
			if (child != null) {
				child.setPressed(false);
			}
			selectorRect.setEmpty();
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		// Every event is consumed while enabled, so this view receives the rest of each gesture.
		return true;
	}

	/**
	 * A touch that ended without a drag: the item shows pressed for a moment and is then clicked.
	 */
	private void onTapUp() {
		int position = motionPosition;
		View child = getChildAt(position - firstPosition);
		// Items holding focusable views are not clicked here.
		if (adapter != null && position >= 0 && child != null && !child.hasFocusable()) {
			if (touchMode != TOUCH_MODE_DOWN) {
				child.setPressed(false);
			}
			if (performClick == null) {
				performClick = new ItemClickRunnable(this, (byte) 0);
			}
			performClick.position = position;
			performClick.rememberWindowAttachCount();
			// While the press is still in DOWN or TAP, the pending checks are cancelled and the
			// item shows pressed. The click is then handed to a ClearPressedRunnable posted for
			// the pressed-state duration, after any earlier one is removed.
			if (touchMode == TOUCH_MODE_DOWN || touchMode == TOUCH_MODE_TAP) {
				cancelPendingPress();
				if (!dataChanged && adapter.isEnabled(position)) {
					touchMode = TOUCH_MODE_TAP;
					setPressed(true);
					child.setPressed(true);
					positionSelector(position, child);
					if (touchModeReset != null) {
						removeCallbacks(touchModeReset);
					}
					touchModeReset = new ClearPressedRunnable(this, child, performClick);
					postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
				} else {
					touchMode = TOUCH_MODE_REST;
				}
				// Returns before the final reset, so touchMode stays TAP while that runnable is
				// pending.
				return;
			} else if (!dataChanged && adapter.isEnabled(position)) {
				performClick.run();
			}
		}
		touchMode = TOUCH_MODE_REST;
	}

	private void fling(int velocity) {
		// The Scroller starts at 0 with no bounds; trackMotionScroll is what stops the scroll at
		// the first and last items.
		touchMode = TOUCH_MODE_FLINGING;
		lastFlingPos = 0;
		if (isVertical()) {
			scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		} else {
			scroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void computeScroll() {
		if (touchMode == TOUCH_MODE_FLINGING && scroller.computeScrollOffset()) {
			int current = isVertical() ? scroller.getCurrY() : scroller.getCurrX();
			// Example: with lastFlingPos 0 and the scroller at 120, the items move 120 pixels; at
			// 200 on the next frame they move a further 80.
			int delta = current - lastFlingPos;
			lastFlingPos = current;
			// Stops at an end item; otherwise another animation frame is scheduled.
			if (trackMotionScroll(delta)) {
				scroller.forceFinished(true);
				touchMode = TOUCH_MODE_REST;
			} else {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else if (touchMode == TOUCH_MODE_FLINGING) {
			touchMode = TOUCH_MODE_REST;
		}
	}

	// ---- keys ----

	private boolean isConfirmKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a selected item inside the data reacts. A repeat count of 0 keeps key auto-repeat
		// from posting the long-press check again.
		if (isConfirmKey(keyCode) && isEnabled() && adapter != null && selectedPosition >= 0
				&& selectedPosition < itemCount) {
			View child = getChildAt(selectedPosition - firstPosition);
			if (child != null && event.getRepeatCount() == 0) {
				setPressed(true);
				child.setPressed(true);
				positionSelector(selectedPosition, child);
				if (isLongClickable()) {
					if (pendingCheckForKeyLongPress == null) {
						pendingCheckForKeyLongPress = new CheckForLongPress(this, (byte) 0);
					}
					pendingCheckForKeyLongPress.rememberWindowAttachCount();
					postDelayed(pendingCheckForKeyLongPress, ViewConfiguration.getLongPressTimeout());
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a press this view shows becomes a click. The key long-press check is removed first,
		// so it cannot fire after the release.
		if (isConfirmKey(keyCode) && isPressed()) {
			if (pendingCheckForKeyLongPress != null) {
				removeCallbacks(pendingCheckForKeyLongPress);
			}
			setPressed(false);
			View child = getChildAt(selectedPosition - firstPosition);
			if (child != null) {
				child.setPressed(false);
				if (!dataChanged && selectedPosition < itemCount) {
					performItemClick(child, selectedPosition, selectedRowId);
				}
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes every posted action and stops any fling, so none run against a detached view and
		// the next attach starts at rest.
		cancelPendingPress();
		if (pendingCheckForKeyLongPress != null) {
			removeCallbacks(pendingCheckForKeyLongPress);
		}
		if (touchModeReset != null) {
			removeCallbacks(touchModeReset);
			touchModeReset = null;
		}
		scroller.forceFinished(true);
		touchMode = TOUCH_MODE_REST;
	}

	// ---- saved state ----

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.firstPosition = firstPosition;
		// Saves the same scroll data that rememberSyncState keeps: the first position, its pixel
		// offset from the start padding and its id.
		state.firstOffset = getChildCount() > 0 ? childStart(getChildAt(0)) - startEdge() : 0;
		state.firstRowId = firstRowId;
		state.selectedPosition = selectedPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Applied on the next layout through the sync fields. The selection is restored only when
		// it fits the current item count.
		needSync = true;
		syncPosition = saved.firstPosition;
		syncOffset = saved.firstOffset;
		syncRowId = saved.firstRowId;
		if (saved.selectedPosition >= 0 && saved.selectedPosition < itemCount) {
			selectedPosition = saved.selectedPosition;
			selectedRowId = adapter == null ? INVALID_ROW_ID : adapter.getItemId(selectedPosition);
			longPressPosition = selectedPosition;
			longPressItemId = selectedRowId;
		}
		requestLayout();
	}

	static final class SavedState extends BaseSavedState {
		int firstPosition;
		int firstOffset;
		long firstRowId;
		int selectedPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them, so the two methods must
		 * change together.
		 */
		private SavedState(Parcel in) {
			super(in);
			firstPosition = in.readInt();
			firstOffset = in.readInt();
			firstRowId = in.readLong();
			selectedPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(firstPosition);
			out.writeInt(firstOffset);
			out.writeLong(firstRowId);
			out.writeInt(selectedPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
