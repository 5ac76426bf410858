package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.log.Logger;
import com.bratevel.pdf.preview.PageBitmap;
import com.bratevel.pdf.preview.PageRender;
import com.bratevel.pdf.preview.PageSizeCache;
import com.bratevel.pdf.preview.PageTile;
import com.bratevel.pdf.preview.PreviewCache;

import java.util.List;

/**
 * Main page display.
 */
public abstract class PagedDocumentView extends ViewGroup implements PageViewListener {
	private final int gap = 100;
	int currentPage = 0;
	int pageCount = 1;
	MuPDFCore core;
	/**
	 * Three reusable page views keyed 0 to 2. getPageView maps any page index onto them modulo 3,
	 * so pages n-1, n and n+1 always land in different views.
	 */
	private SparseArray pageViews = new SparseArray(3);
	private Integer pendingPageToken;
	private boolean pullingLeft = false;
	private boolean touchPending;
	private boolean pullingRight = false;
	private PageSizeCache renderer;
	private PreviewCache cacheManager;
	private AsyncTask areaTask;
	// area of the last patch render
	Rect pageRect = new Rect();
	private AsyncTask patchTask;
	private AsyncTask clearTask;
	private Scroller scroller;
	private Handler handler;
	private int downX;
	private boolean pageSwitching;
	private VelocityTracker velocityTracker;
	private boolean interceptedTouch;
	int direction = 0;
	// -1 while an AreaRenderTask is running
	int renderState = 0;
	// same as above for PatchRenderTask
	int patchState = 0;
	private boolean detached = false;
	// true until an area render is started after a page change
	boolean layoutPending = true;

	public PagedDocumentView(Context context) {
		super(context);
		this.handler = new PageChangeHandler(this);
		this.scroller = new Scroller(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The three children fill the view; layoutPage later places each one at its page's
		// horizontal offset.
		PdfPageView p1 = new PdfPageView(context);
		PdfPageView p2 = new PdfPageView(context);
		PdfPageView p3 = new PdfPageView(context);
		addView(p1, lp);
		addView(p2, lp);
		addView(p3, lp);
		pageViews.put(0, p1);
		pageViews.put(1, p2);
		pageViews.put(2, p3);
		p1.setListener(this);
		p2.setListener(this);
		p3.setListener(this);
	}

	private void setPageFlag(int pageIndex, boolean pageFlag) {
		PdfPageView flagView = (PdfPageView) getPageView(pageIndex);
		flagView.setPageFlag(pageFlag);
	}

	/**
	 * Records the start point only once per gesture. touchPending is cleared on ACTION_UP in
	 * onInterceptTouchEvent and onTouchEvent.
	 */
	private void rememberTouchDown(MotionEvent ev) {
		PdfPageView p1 = (PdfPageView) getPageView(currentPage);
		if (p1 != null && !touchPending) {
			p1.startX = ev.getX();
			p1.startY = ev.getY();
			touchPending = true;
		}
	}

	/**
	 * Recycles the bitmaps of the given tiles.
	 *
	 * @param visibleTiles specified list of visible tiles
	 */
	public static void recycleBitmaps(List visibleTiles) {
		if (visibleTiles != null) {
			for (PageTile tile : (List<PageTile>) visibleTiles) {
				tile.recycle();
			}
		}
	}

	/**
	 * This method is performing screen split into 4 pieces in order to optimize
	 * task performance in time/memory.
	 *
	 * @param wholePage full screen rect
	 * @return array of split parts
	 */
	public static Rect[] splitRect(Rect wholePage) {
		// Splits the rect into a 2x2 grid in column-major order: 0 top-left, 1 bottom-left, 2
		// top-right, 3 bottom-right.
		Rect[] tileRect = new Rect[4];
		int NUM_ROWS = (int) Math.sqrt(4);
		int NUM_COLS = 4 / NUM_ROWS;
		int left0 = wholePage.left;
		int top0 = wholePage.top;
		// Integer division drops the remainder. For a rect of width 101, each tile is 50 wide, so
		// the tiles span 100 columns.
		int width = (wholePage.right - wholePage.left) / NUM_ROWS;
		int height = (wholePage.bottom - wholePage.top) / NUM_COLS;
		for (int col = 0; col < NUM_ROWS; col++) {
			for (int row = 0; row < NUM_COLS; row++) {
				int left = col * width + left0;
				int right = left + width;
				int top = row * height + top0;
				int bottom = top + height;
				tileRect[col * NUM_COLS + row] = new Rect(left, top, right, bottom);
			}
		}
		return tileRect;
	}

	private void forwardTouch(MotionEvent ev) {
		View p1 = getPageView(currentPage);
		if (p1 != null) {
			p1.onTouchEvent(ev);
		}
	}

	/**
	 * True only for the current page and its two neighbours, which are the pages the three views
	 * hold.
	 */
	final boolean isNearPage(int pageIndex) {
		return Math.abs(currentPage - pageIndex) < 2;
	}

	/**
	 * Replaces the pending delayed message, so a burst of swipes renders only the latest page, 250
	 * ms after the last swipe.
	 */
	private void scheduleShowPage(int page) {
		if (pendingPageToken != null)
			handler.removeMessages(0, pendingPageToken);
		pendingPageToken = Integer.valueOf(page);
		Message message = handler.obtainMessage(0, pendingPageToken);
		handler.sendMessageDelayed(message, 250L);
	}

	final boolean isPageReady(int pageIndex) {
		PdfPageView flagView = (PdfPageView) getPageView(pageIndex);
		return !flagView.needsRender();
	}

	/**
	 * Animates over 400 ms to x = width * page. Nothing happens if the view is already there.
	 */
	private void scrollToPage(int pageIndex) {
		if (getScrollX() != getWidth() * pageIndex) {
			int scrollX = getWidth() * pageIndex - getScrollX();
			this.scroller.startScroll(getScrollX(), 0, scrollX, 0, 400);
			postInvalidate();
		}
	}

	/**
	 * Indices outside 0..pageCount-1 are ignored. If the size is not known yet, a placeholder is
	 * shown, and PageSizeCallback finishes the setup once the size arrives.
	 */
	private void preparePage(int pageIndex) {
		if (pageIndex >= 0 && pageIndex < pageCount) {
			loadCachedPage(pageIndex);
			PointF size = renderer.getPageSize(pageIndex);
			if (size == null) {
				renderer.requestPageSize(pageIndex);
				PdfPageView fView = (PdfPageView) getPageView(pageIndex);
				fView.showPlaceholder(pageIndex);
			} else {
				RectF bounds = fitPageSize(size);
				PdfPageView fView = (PdfPageView) getPageView(pageIndex);
				fView.setPage(pageIndex, bounds, size, getWidth(),
						getHeight());
			}
		}
	}

	private boolean isCurrentPageReady() {
		PdfPageView flagView = (PdfPageView) getPageView(currentPage);
		return flagView.isReady();
	}

	private int currentPageScrollX() {
		return getWidth() * currentPage;
	}

	final RectF getPageBounds(int pageIndex) {
		PdfPageView flagView = (PdfPageView) getPageView(pageIndex);
		return flagView.getPageBounds();
	}

	private void snapToCurrentPage() {
		scrollToPage(currentPage);
	}

	/**
	 * A cached render is applied directly. When there is none, the subclass is notified through
	 * onPageLoaded.
	 */
	final void loadCachedPage(int pageIndex) {
		PageRender renderer = cacheManager.getPageRender(pageIndex, true);
		if (renderer != null) {
			PdfPageView flagView = (PdfPageView) getPageView(pageIndex);
			flagView.setPageRender(renderer);
		} else {
			onPageLoaded(pageIndex);
		}
	}

	/**
	 * Adding the size first keeps -1 in range: (3 + -1) % 3 = 2. Indices below -3 still give a
	 * negative key.
	 */
	final View getPageView(int holeIndex) {
		holeIndex = (this.pageViews.size() + holeIndex)
				% this.pageViews.size();
		return (View) this.pageViews.get(holeIndex);
	}

	private void stopScroll() {
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
		}
	}

	/**
	 * Cancels the cache tasks and, once detached with no render task running,
	 * destroys the core.
	 */
	final synchronized void releaseCore() {
		try {
			if (cacheManager != null)
				cacheManager.cancelTasks();
			if (detached) {
				// The core is destroyed only after detach and with neither task running. A task
				// that was still running calls releaseCore again from onPostExecute.
				if (renderState == 0 && patchState == 0) {
					if (core != null)
						core.onDestroy();
					core = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The reference is cleared after an exception.
			this.core = null;
		}
	}

	/**
	 * Out-of-range pages collapse to zero size. Page p spans width*p to width*(p+1); with width
	 * 1080, page 2 covers 2160..3240.
	 */
	private void layoutPage(int pageIndex) {
		if ((pageIndex < 0) || (pageIndex >= pageCount)) {
			getPageView(pageIndex).layout(0, 0, 0, 0);
		} else {
			getPageView(pageIndex).layout(getWidth() * pageIndex, 0, getWidth() * (pageIndex + 1), getHeight());
		}
	}

	private void cancelHighResTask() {
		if (areaTask != null)
			areaTask.cancel(true);
		areaTask = null;
	}

	/**
	 * Renders the given area of a page into a new bitmap.
	 *
	 * @return Bitmap instance with procedural render data
	 */
	protected final Bitmap drawPage(int pageIndex, int sizeX, int sizeY, int patchX, int patchY, final int patchWidth,
			final int patchHeight) {

		return core.drawPage(pageIndex, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
	}

	/**
	 * Scales the given page size to fit into this view, keeping its aspect ratio.
	 *
	 * @param src full size of the page
	 * @return result size for given container
	 */
	public final RectF fitPageSize(PointF src) {
		RectF dst = new RectF();
		// Uniform scale that fits both dimensions. Example: view 1080x1920 and page 612x792 give
		// scale min(1.765, 2.424) = 1.765, so the result is 1080x1397.
		float scale = Math.min(getWidth() / src.x, getHeight() / src.y);
		Point outViewSize = new Point((int) (src.x * scale),
				(int) (src.y * scale));
		dst.set(0, 0, outViewSize.x, outViewSize.y);
		return dst;
	}

	/**
	 * Redraws the page into the bitmap that the given holder already has.
	 *
	 * @param foundation existed foundation for future rendering
	 * @param currentRect size of the stated existed foundation
	 * @return the given holder
	 */
	protected final PageBitmap drawPatch(PageBitmap foundation, int pageIndex,
			RectF currentRect) {
		// Reuses the holder's bitmap, drawing the whole page scaled to currentRect starting at
		// patch origin 0,0.
		Bitmap bitmap = foundation.getBitmap();
		int sizeX = (int) currentRect.width();
		int sizeY = (int) currentRect.height();
		int patchX = 0;
		int patchY = 0;
		int patchWidth = (int) currentRect.width();
		int patchHeight = (int) currentRect.height();
		core.drawPageSynchrinized(pageIndex, bitmap, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
		Log.e("msg", "drawBitmap... page..." + currentRect);
		return foundation;
	}

	/**
	 * Called after a page near the current one received its size.
	 */
	public abstract void onPageShown();

	/**
	 * Called when no cached render is available for the page.
	 */
	public abstract void onPageLoaded(int pageIndex);

	/**
	 * Here we perform the main rendering functionality of the existing engine
	 *
	 * @param currentRect stated the size for current render
	 */
	public final void startAreaRender(int currentPage, RectF currentRect) {
		Logger.error("mg", "size:" + currentRect);
		// The previous area task is cancelled even when the new rect is null or empty. In that
		// case layoutPending stays set.
		cancelHighResTask();
		if (currentRect == null || currentRect.isEmpty()) {
			return;
		}
		layoutPending = false;
		Logger.error("mg", "do Task:" + currentRect);
		areaTask = new AreaRenderTask(this, currentPage, currentRect);
		areaTask.execute(new Void[0]);
	}

	/**
	 * Here we perform the patch rendering functionality for current screen shot
	 *
	 * @param currentRect stated the size for current render
	 */
	@Override
	public final void startPatchRender(Rect currentRect, final int width, final int height,
			int pageIndex) {
		((PdfPageView) getPageView(pageIndex - 1)).releasePatch();
		((PdfPageView) getPageView(pageIndex + 1)).releasePatch();
		// performing of the current calculation render
		cancelHighResTask();
		// performing of the current patch calculation
		cancelPatchRender();
		// Both neighbours' patches were released and both tasks cancelled above, so at most one
		// patch task runs at a time.
		patchTask = new PatchRenderTask(this, currentRect, pageIndex, width,
				height);
		patchTask.execute(new Void[0]);
		Logger.error("mg", "loadraw ... HDTask..");
	}

	/**
	 * Applies the given render to the page if it is near the current page.
	 */
	public final void setPatch(int pageIndex, PageRender pRender) {
		// Renders for pages outside current ±1 are dropped because their views now hold other
		// pages.
		if (!isNearPage(pageIndex))
			return;
		PdfPageView fView = (PdfPageView) getPageView(pageIndex);
		fView.setPageRender(pRender);
	}

	public abstract void setLinks(LinkInfo driver);

	@Override
	public final void showLinks(LinkInfo links) {
		setLinks(links);

	}

	/**
	 * Must run before setCurrentPage, which uses renderer and cacheManager without null checks.
	 */
	public final void attachCore(MuPDFCore core, PreviewCache cacheManager) {
		this.core = core;

		this.cacheManager = cacheManager;
		this.renderer = new PageSizeCache(this.core,
				new PageSizeCallback(this));
	}

	/**
	 * This method performs proper page rendering.
	 * <p/>
	 * Basic use is the function for creating initial page rendering in display.
	 *
	 * @param size full size of the page
	 * @return Bitmap instance with procedural render data
	 */
	protected final PageBitmap drawFullPage(int pageIndex, RectF size) {
		Bitmap bitmap = drawPage(pageIndex, (int) size.width(),
				(int) size.height(), 0, 0, (int) size.width(),
				(int) size.height());
		PageBitmap pb = new PageBitmap();
		pb.setBitmap(bitmap);
		return pb;
	}

	public abstract void onPageDeselected();

	/**
	 * Re-reads the page count, resets caches and flags for the current page and its neighbours,
	 * then posts an immediate update. The handler renders the page once it is ready.
	 */
	public final void setCurrentPage(int page) {
		this.layoutPending = true;
		this.currentPage = page;
		this.pageCount = this.core.countPages();
		cancelHighResTask();
		cancelPatchRender();
		this.renderer.reset(false);
		this.cacheManager.reset(false);
		setPageFlag(this.currentPage, true);
		setPageFlag(this.currentPage - 1, true);
		setPageFlag(this.currentPage + 1, true);
		requestLayout();
		preparePage(this.currentPage);
		preparePage(this.currentPage - 1);
		preparePage(this.currentPage + 1);
		postPageUpdate(this.currentPage);
	}

	@Override
	public final void refreshPage() {
		onPageDetached();
	}

	public abstract void onPageDetached();

	/**
	 * Posts the given page to the handler so that it gets rendered.
	 *
	 * @param visiblePage page to post to the handler
	 */
	public final void postPageUpdate(int visiblePage) {
		Message message = handler.obtainMessage(0, Integer.valueOf(visiblePage));
		handler.sendMessage(message);
	}

	/**
	 * Advances the scroller animation; scrollTo clamps each step to the valid page range.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Renders only in-range pages whose view still needs a render.
	 */
	public final void preloadPage(int pageIndex) {
		if (pageIndex >= 0 && pageIndex <= pageCount - 1) {
			if (!isPageReady(pageIndex)) {
				RectF pageBounds = getPageBounds(pageIndex);
				startAreaRender(pageIndex, pageBounds);
			}
		}
	}

	@Override
	public final void setPullingLeft() {
		this.pullingLeft = true;
	}

	@Override
	public final void setPullingRight() {
		this.pullingRight = true;
	}

	@Override
	public final void cancelPatchRender() {
		if (patchTask != null)
			patchTask.cancel(true);
		patchTask = null;
	}

	public final int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * Tasks are cancelled before detached is set and releaseCore is called. A task still running
	 * destroys the core from its own onPostExecute.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (cacheManager != null) {
			cacheManager.cancelTasks();
			cacheManager.reset(true);
		}
		if (this.renderer != null)
			this.renderer.reset(true);
		this.handler.removeMessages(0, this.pendingPageToken);
		// cancel lingering tasks
		cancelPatchRender();
		cancelHighResTask();
		if (clearTask != null)
			clearTask.cancel(true);
		clearTask = null;
		detached = true;
		// destroy the MuPDF core if no render task is running
		releaseCore();
		Logger.warn("mg", "--->onDetachedFromWindow()" + System.currentTimeMillis());
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		this.interceptedTouch = super.onInterceptTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.downX = (int) ev.getX();
			stopScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			stopScroll();
			// A pull always takes the gesture. Otherwise a one-finger move of more than 5 px is
			// taken only while the current page is not ready, and downX follows the finger until
			// then.
			if (pullingLeft || pullingRight) {
				interceptedTouch = true;
			} else {
				if ((!isCurrentPageReady())
						&& (ev.getPointerCount() == 1)
						&& (Math.abs(ev.getX() - this.downX) > 5.0f)) {
					this.interceptedTouch = true;
				} else {
					this.downX = (int) ev.getX();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			touchPending = false;
			if (isCurrentPageReady()) {
				snapToCurrentPage();
			}
			break;
		}
		return this.interceptedTouch;
	}

	/**
	 * The first loop lays children side by side. layoutPage then re-places the three views at
	 * their page offsets, and scrollTo restores the current page.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();

		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() != GONE) {
				int width = view.getMeasuredWidth();
				view.layout(childLeft, 0, childLeft + width,
						view.getMeasuredHeight());
				childLeft += width;
			}
		}
		layoutPage(currentPage - 1);
		layoutPage(currentPage);
		layoutPage(currentPage + 1);
		this.scrollTo(this.currentPage * getWidth(), 0);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			this.velocityTracker.computeCurrentVelocity(1000);
			int xVel = (int) this.velocityTracker.getXVelocity();
			int dx = getScrollX() - currentPageScrollX();
			int adx = Math.abs(dx);
			if (pageSwitching) {
				forwardTouch(ev);
				snapToCurrentPage();
			} else if ((xVel > 100) && (adx > getWidth() / 10)) {
				if (this.currentPage > 0) {
					this.currentPage -= 1;
					this.direction = 1;
					// The new previous page reuses the view that held the old next page:
					// (current-1) and the old (current+1) are congruent modulo 3.
					layoutPage(this.currentPage - 1);
					setPageFlag(this.currentPage - 1, false);
					preparePage(this.currentPage - 1);
					scheduleShowPage(this.currentPage);
					cancelPatchRender();
				}
				scrollToPage(this.currentPage);
				int pageLoaded = this.currentPage;
				onPageDeselected();
				if (isCurrentPageReady()) {
					forwardTouch(ev);
				}
			} else if ((xVel < -100) && (adx > getWidth() / 10)) {
				if (this.currentPage < this.pageCount - 1) {
					this.currentPage += 1;
					this.direction = 2;
					// Mirror of the backward case: the new next page takes over the view of the
					// old previous page.
					layoutPage(this.currentPage + 1);
					setPageFlag(this.currentPage + 1, false);
					preparePage(this.currentPage + 1);
					scheduleShowPage(this.currentPage);
					cancelPatchRender();
				}
				scrollToPage(this.currentPage);
				int pageLoaded = this.currentPage;
				onPageDeselected();
				if (isCurrentPageReady()) {
					forwardTouch(ev);
				}
			} else {
				snapToCurrentPage();
				if (pullingLeft || pullingRight) {
					forwardTouch(ev);
				}
			}
			this.pageSwitching = false;
			touchPending = false;
			this.pullingLeft = false;
			this.pullingRight = false;
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			break;

		case MotionEvent.ACTION_MOVE:

			// Positive when the finger moves left.
			float x = this.downX - ev.getX();
			// While pulling, the view first scrolls back toward the page's own offset. Once
			// aligned, moves go to the page view and pageSwitching is set.
			if (this.pullingLeft && x > 0) {
				if (getScrollX() < currentPageScrollX()) {
					float scrollX = Math.min(x, currentPageScrollX()
							- getScrollX());
					this.pageSwitching = false;
					scrollBy((int) scrollX, 0);
				} else {
					rememberTouchDown(ev);
					forwardTouch(ev);
					this.pageSwitching = true;
				}
			} else if ((this.pullingRight) && (x < 0)) {
				if (getScrollX() > this.currentPage * getWidth()) {
					float scrollX = Math.max(x, currentPageScrollX()
							- getScrollX());
					pageSwitching = false;
					scrollBy((int) scrollX, 0);
				} else {
					rememberTouchDown(ev);
					pageSwitching = true;
					forwardTouch(ev);
				}
			} else {
				// Free drag: downX is reset after each move so every event scrolls by its own
				// delta.
				scrollBy((int) x, 0);
				this.downX = (int) ev.getX();
			}

		}

		return true;
	}

	public void scrollTo(int x, int y) {
		// Clamps to 0..width*(pageCount-1). With pageCount 0 the upper bound is negative, and max
		// gives 0.
		x = Math.max(0, Math.min(x, getWidth() * (pageCount - 1)));
		super.scrollTo(x, y);
	}

}
