/*
 * Shows one PDF page and lets the user pinch-zoom, drag and fling it. A page bitmap set from
 * outside is drawn first; startRender renders a bitmap that becomes the zoom bitmap, stretched
 * over zoomRect as the user zooms. After a zoom, scheduleTileUpdate posts a delayed message whose
 * PageHandler calls updateTiles, which starts a RenderTileTask for the visible part of the zoomed
 * page; setTiles accepts the result only if renderRect still matches the area the task rendered.
 * setPage must run before rendering or zooming, since it sets pageRect, the view size and the
 * layout that later steps read.
 */
package com.bratevel.view.pdf.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.log.Logger;
import com.bratevel.pdf.preview.PageBitmap;
import com.bratevel.pdf.preview.PageTile;

import java.util.Iterator;
import java.util.List;

/**
 * 页面显示View
 * 
 *    *实现了页面的单页显示，包括相关事件处理回调、放大平滑、以及切换重置
 */
public final class PageView extends View {

	/**
	 * 页面对应的位图，
	 */
	private PageBitmap pageBitmap;
	/**
	 * 缩放位图
	 * 放大或缩小是的缓存位图，加快缩放显示
	 */
	private PageBitmap zoomBitmap;
	/**
	 * 页面视图的放大后的位图列表。
	 */
	private List tiles;
	
	/**
	 * 位图渲染任务（缩放）
	 */
	private AsyncTask renderTask;
	
	/**
	 * 位图渲染任务（缩放）
	 * 
	 */
	private AsyncTask tileTask;
	/**
	 * 辅助工具 速度跟踪器
	 */
	private VelocityTracker velocityTracker;
	/**
	 * 可见区域的时候宽度
	 */
	private int viewWidth;
	/**
	 * 可见区域的当前高度
	 */
	private int viewHeight;
	/**
	 * 多点操作的时候用于存储上一次的两点的距离
	 */
	private float lastSpan;
	/**
	 * 当前的页码
	 */
	private int pageIndex;

	/**
	 * Last touch position in view coordinates, with lastY below; set on down and after each drag
	 * move so that each move scrolls by the distance since the previous event.
	 */
	public float lastX;
	
    /**
     * Current touch mode, idle, one-finger drag or pinch; it decides what ACTION_MOVE does and
     * whether ACTION_UP may reset the zoom.
     */
    private int state;
    
    private final int STATE_IDLE = 16;
    
    private final int STATE_DRAG = 17;
    
    private final int STATE_ZOOM = 18;
    
    public float lastY;

    /**
     * Renderer used by renderPage; it must be set before startRender or any tile render runs.
     */
    public MuPDFCore core;
	
    /**
     * Offsets that center the unzoomed page in the view; resetLayout computes them and scrolls to
     * their negatives.
     */
    private int offsetX = 0;
    
    private int offsetY = 0;

    /**
     * True once applyZoom has run since the last resetLayout; it enables dragging and tile
     * updates, and setTiles drops results while it is false.
     */
    private boolean dirty = false;

    /**
     * Ratio of zoomRect width to pageRect width; 1.0 after resetLayout.
     */
    private float zoomScale = 1.0f;

    private float maxZoom = 5.0f;

    private boolean showPageBitmap = true;

    /**
     * True only while tiles holds an accepted list that onDraw may paint; cleared whenever the
     * zoom changes or the layout resets.
     */
    private boolean tilesReady = false;

    PageViewListener listener;

    private Paint labelPaint;

    /**
     * True while a zoom bitmap is held; pinch zoom and the zoomed branch of onDraw both need it.
     */
    private boolean zoomed = false;

    public Handler handler = new PageHandler(this);

    private Scroller scroller;

    public GestureDetector gestureDetector;

    /**
     * Page bounds at scale 1 in content coordinates, as given to setPage.
     */
    private RectF pageRect;

    /**
     * Page bounds at the current zoom; the pinch grows its right and bottom edges while left and
     * top stay, and the scroll limits come from it.
     */
    private Rect zoomRect;

    /**
     * Area of the zoomed page covered by the accepted tiles; empty when there are none.
     */
    private Rect targetRect;

    /**
     * Area requested from the latest tile task; updateTiles hands this very object to
     * RenderTileTask, and setTiles compares against it to spot stale results.
     */
    private Rect renderRect;

    /**
     * Midpoint of the two fingers when a pinch starts, in view coordinates; applyZoom keeps the
     * content under it fixed on screen.
     */
    private Point pivot;

    private Paint bitmapPaint;
    
    /**
     * 创建当前视图
     * @param context
     */
    public PageView(Context context) {
        super(context);
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.WHITE);
        labelPaint = new Paint();
        labelPaint.setTextSize(60);
        // The gesture detector and scroller made here are nulled again in onDetachedFromWindow, so
        // the view is not meant to be reused after detach.
        gestureDetector = new GestureDetector(getContext(), new PageGestureListener(this));
        scroller = new Scroller(getContext());
        pageRect = new RectF();
        zoomRect = new Rect();
        targetRect = new Rect();
        renderRect = new Rect();
        pivot = new Point();
        state = STATE_IDLE;
    }
    
    /**
     * 计算两点之间的距离
     * @param event
     * @return
     */
    private static float spacing(MotionEvent event) {   
    	 // Needs two pointers; callers use it only when getPointerCount() is 2.
    	 float x = event.getX(0) - event.getX(1);   
    	 float y = event.getY(0) - event.getY(1);   
    	 return FloatMath.sqrt(x * x + y * y);   
   } 
    
    /**
     * scale is the relative span change minus one, so 0.1 means 10% larger; only the right and
     * bottom edges are multiplied by (1 + scale), anchoring zoomRect at its top-left.
     */
    private void applyZoom(float scale) {
        zoomRect.right = ((int) (zoomRect.right * (scale + 1)));
        zoomRect.bottom = ((int) (zoomRect.bottom * (scale + 1)));
        // For example, a 1000-pixel page whose zoomRect is 1000 wide, with scale 0.1, gives width
        // 1100 and newZoom 1.1.
        float newZoom = zoomRect.width() / pageRect.width();
        // Only inside (1.05, maxZoom) is the step kept as is; otherwise zoomRect is rebuilt from
        // pageRect with newZoom clamped to [1, maxZoom], so pinching below 1 snaps to the page
        // size and above 5 to five times it.
        if (newZoom > 1.05f && newZoom < maxZoom) {
            tilesReady = false;
            // Keeps the content under the pivot still: scroll 100, pivot 200 and scale 0.1 give
            // 100*1.1 + 20 = 130, and content point 300 moves to 330, still 200 pixels from the
            // left edge.
            scrollTo((int) (getScrollX() * (scale + 1f) + (int) (pivot.x * scale )), 
            		(int) (getScrollY() * (scale + 1f)) + (int) (pivot.y * scale));
            // Old tiles no longer match the scale, so they are released; tilesReady was cleared
            // above so onDraw will not paint them.
            recycleTiles(tiles);
        } else {
            newZoom = Math.max(1.0f, Math.min(maxZoom, newZoom));
            zoomRect.right = ((int) (pageRect.right * newZoom));
            zoomRect.bottom = ((int) (pageRect.bottom * newZoom));
        }
        zoomScale = newZoom;
        dirty = true;
        postInvalidate();
    }

    /**
     * 回收页面瓦片列表，包括瓦片中的位图对象
     * @param tiles
     */
    public static void recycleTiles(List tiles) {
        // Null is ignored; the list itself is not emptied, so callers replace it or stop drawing
        // it afterwards.
        if (tiles != null) {
            Iterator iterator = tiles.iterator();
            while (iterator.hasNext()) {
                PageTile tile = (PageTile) iterator.next();
                tile.recycle();
            }
        }
    }

    /**
     * 按1:2的长宽比拆分成2个矩形
     * @param rect
     * @return
     */
    public static Rect[] splitRect(Rect rect) {
        Rect[] bands = new Rect[2];
        // (int) Math.sqrt(2) is 1, so cols is 1 and rows is 2: the rectangle is cut into a top and
        // a bottom band of equal height.
        int cols = (int) Math.sqrt(2);
        int rows = 2 / cols;
        int left = rect.left;
        int top = rect.top;
        int width = (rect.right - rect.left) / cols;
        // Integer division drops an odd pixel: a rect 1201 high gives bands 0..600 and 600..1200,
        // leaving the last row uncovered.
        int height = (rect.bottom - rect.top) / rows;
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                Rect tempRect = new Rect(i * width + left, j * height + top,
                        (i + 1) * width + left, (j + 1) * height + top);
                // Bands are stored column by column, top band first, which is the order
                // RenderTileTask renders them.
                bands[(i * rows + j)] = tempRect;
            }
        }
        return bands;
    }

    /**
     * 页面切换或缩放后放到布局，保证能够重新加载相关页面内容
     * 切换页重新加载。缩放重置
     */
    private void resetLayout() {
        // Display mode follows whether a zoom bitmap exists; with one, the page bitmap is hidden.
        zoomed = (zoomBitmap != null);
        showPageBitmap = (zoomed ? false : showPageBitmap);
        tilesReady = false;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Clearing dirty turns off dragging and tile updates until the next pinch.
        dirty = false;
        renderRect.setEmpty();
        targetRect.setEmpty();
        zoomScale = 1.0f;
        Rect localRect = this.zoomRect;
        float left = pageRect.left;
        float top = pageRect.top;
        float right = pageRect.right;
        float bottom = pageRect.bottom;
        // zoomRect returns to pageRect, so the scroll limits match the unzoomed page.
        localRect.set((int) left, (int) top, (int) right, (int) bottom);
        // For a 1080-wide view and a 900-wide page, offsetX is 90; scrolling to -90 moves the page
        // 90 pixels right, centering it, and scrollTo passes such negative values through when the
        // page fits the view.
        this.offsetX = ((int) (viewWidth - pageRect.width()) / 2);
        this.offsetY = ((int) (viewHeight - pageRect.height()) / 2);
        scrollTo(-offsetX, -offsetY);
        recycleTiles(tiles);
    }

    /**
     * Negative when the zoomed page is shorter than the view; scrollTo halves it to center the
     * page.
     */
    private int maxScrollY() {
        return this.zoomRect.bottom - getHeight();
    }

    private int maxScrollX() {
        return zoomRect.right - getWidth();
    }

    /**
     * Uses the width given to setPage, while maxScrollX uses getWidth().
     */
    private boolean canScrollHorizontally() {
        return this.zoomRect.width() - this.viewWidth > 0;
    }

    private boolean canScrollVertically() {
        return this.zoomRect.height() - this.viewHeight > 0;
    }

    private void scheduleTileUpdate() {
        // Debounces updates: a pending message is dropped and a new one runs updateTiles 100 ms
        // later, so a fast gesture causes one render; nothing is posted once the tiles cover the
        // whole zoomed page.
        if (!this.targetRect.equals(this.zoomRect)) {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 100L);
        }
    }

    /**
     * 渲染当前页的位图
     * @param pageIndex 页码，大于等于0
     * @param outerWidth 页面总宽度
     * @param outerHeight 页面总高度
     * @param innerLeft 内部左边距
     * @param innerTop 内部上边距
     * @param innerWidth 内部宽度
     * @param innerHeight 内部高度
     * @return
     */
    protected final Bitmap renderPage(int pageIndex, int outerWidth, int outerHeight, int innerLeft,
            int innerTop, int innerWidth, int innerHeight) {
        // Called on background threads by the render tasks; the outer size is the size the whole
        // page is laid out at and the inner rectangle picks the part returned, so tiles come out
        // at zoomed resolution.
        return core.drawPage(pageIndex, outerWidth, outerHeight, innerLeft, innerTop,
                innerWidth, innerHeight);
    }
    
    /**
     * 渲染页面位图提供给对应的Holder包裹类
     * @param pageBounds 对应的页面范围
     * @return
     */
    protected final PageBitmap renderPageBitmap(RectF pageBounds) {
        // Passes page 0, not pageIndex, and renders the whole bounds as a single patch at their
        // own size.
        Bitmap source = renderPage(0, (int) pageBounds.width(),
        		(int) pageBounds.height(), 0, 0, (int) pageBounds.width(),
        		(int) pageBounds.height());
        PageBitmap pageBitmap = new PageBitmap();
        pageBitmap.setBitmap(source);
        return pageBitmap;
    }

    /**
     * 取消当前的渲染任务
     */
    public final void cancelRender() {
        if (this.renderTask != null) {
            // cancel(true) may interrupt the running render; clearing the field lets startRender
            // begin a fresh task.
            this.renderTask.cancel(true);
            this.renderTask = null;
        }
    }

    /**
     * 设置当前的页面数据（页码、页面范围、以及视图的宽高）
     * @param pageNum 当前的页码，从0开始
     * @param pageBounds 当前的页面显示范围
     * @param viewWidth 视图的可见宽度
     * @param viewHeight 视图的可见高度
     */
    public final void setPage(int pageNum, RectF pageBounds, int viewWidth, int viewHeight) {
        this.pageIndex = pageNum;
        this.pageRect = pageBounds;
        // Re-applies the current zoom bitmap so the zoomed and showPageBitmap flags agree before
        // resetLayout reads them.
        setZoomBitmap(this.zoomBitmap);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Runs last because it centers the page from pageRect and the view size set above.
        resetLayout();
    }

    /**
     * 设置引用的页面位图
     * @param pageBitmap 页面位图
     */
    public final void setPageBitmap(PageBitmap pageBitmap) {
        this.pageBitmap = pageBitmap;
        // A held zoom bitmap takes precedence, so the page bitmap is shown only without one.
        if ((pageBitmap != null) && (this.zoomBitmap == null)) {
            this.showPageBitmap = true;
        } else {
            this.showPageBitmap = false;
        }
        invalidate();
        Logger.warn("mg", "phd： " + pageBitmap);
    }

    /**
     * 设置事件监听器
     * @param newListener 监听者
     */
    public final void setListener(PageViewListener newListener) {
        this.listener = newListener;
    }

    /**
     * 设置放大后的位图瓦片列表
     * @param tilesList 页面的瓦片列表
     * @param targetRect 对应的范围区域
     */
    public final void setTiles(List tilesList, Rect targetRect) {
        // Tiles are kept only if renderRect still equals the area they were rendered for and the
        // page is still zoomed in; otherwise the view has moved on and they are released at once.
        if ((this.renderRect.equals(targetRect)) && (this.dirty)) {
            recycleTiles(this.tiles);
            this.tiles = tilesList;
            this.targetRect.setEmpty();
            this.renderRect.setEmpty();
            if (targetRect != null) {
                // targetRect becomes the rendered area, which updateTiles later checks against the
                // visible window.
                this.targetRect.set(targetRect);
            }
            if (this.tiles != null) {
                this.tilesReady = true;
            } else {
                this.tilesReady = false;
            }
            invalidate();
        } else {
            recycleTiles(tilesList);
        }
        // Runs in both branches so another update is queued while the tiles do not cover the whole
        // zoomed page.
        scheduleTileUpdate();
    }
    
    /**
     * 重置当前页面的各种位图数据和大小
     * @param clearSize 是否要重置尺寸大小
     */
    public final void reset(boolean clearSize) {
        // Releases both bitmaps and the tiles; with clearSize false the geometry and scroll stay
        // so the page can be rendered again in place.
        if (pageBitmap != null) {
        	pageBitmap.recycle();
        }
        if (zoomBitmap != null) {
        	zoomBitmap.recycle();
        }
        zoomBitmap = null;
        pageBitmap = null;
        recycleTiles(this.tiles);
        this.renderRect.setEmpty();
        if (clearSize) {
            this.zoomed = false;
            this.showPageBitmap = false;
            this.pageRect.setEmpty();
            this.zoomRect.setEmpty();
            scrollTo(0, 0);
        }
    }

    /**
     * 取消页面瓦片渲染
     */
    public final void cancelTileRender() {
        if (this.tileTask != null) {
            this.tileTask.cancel(true);
            this.tileTask = null;
        }
    }

    /**
     * 设置放大的位图
     * @param bitmap 对应的页面位图
     */
    public final void setZoomBitmap(PageBitmap bitmap) {
        this.zoomBitmap = bitmap;
        if (bitmap != null) {
            this.zoomed = true;
            this.showPageBitmap = false;
        } else {
            this.zoomed = false;
            setPageBitmap(this.pageBitmap);
        }
        invalidate();
    }

    /**
     * 开始渲染
     */
    public final void startRender() {
        cancelRender();
        // The previous render is cancelled above so only one result reaches setZoomBitmap; with
        // empty bounds nothing starts.
        if (!this.pageRect.isEmpty()) {
            this.renderTask = new RenderPageTask(this);
            this.renderTask.execute(new Void[0]);
        }
    }

    @Override
    public final void computeScroll() {
        // Advances the fling started on ACTION_UP one frame at a time; scrollTo clamps each step
        // and postInvalidate asks for the next frame.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 获得当前的页的显示范围
     * @return
     */
    public final RectF getPageBounds() {
        return this.pageRect;
    }

    /**
     * 获得当前的页面是否需要重新加载
     * @return
     */
    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * 回收瓦片并清空瓦片区域
     */
    public final void refresh() {
        recycleTiles(this.tiles);
        // Emptying both rects makes the next updateTiles treat the visible area as uncovered and
        // render again.
        this.targetRect.setEmpty();
        this.renderRect.setEmpty();
    }

    public final boolean isZoomed() {
        return this.zoomed;
    }

    /**
     * 更新页视图的显示的瓦片内容
     */
    public final void updateTiles() {
        // Reads the scroller's final position, so during a fling tiles are requested for where the
        // page will stop.
        int scrollX = this.scroller.getFinalX();
        int scrollY = this.scroller.getFinalY();
        if ((this.listener != null) && (this.dirty)) {
            Logger.error("mg", "left:  " + scrollX + "   top:" + scrollY);
            Logger.error("mg", "targtRect:  " + this.targetRect);
            // Work starts only when the view-sized window at that position lies outside targetRect
            // or no tiles exist.
            if ((!this.targetRect.contains(scrollX, scrollY, this.viewWidth + scrollX,
                    this.viewHeight + scrollY)) || (this.tiles == null)) {
                // When the zoomed page is narrower than the view, the whole zoomed page is
                // rendered at once.
                if (zoomRect.width() < viewWidth) {// 判断是否要居中显示
                    this.renderRect.set(0, 0, zoomRect.right, zoomRect.bottom);
                    listener.onPageChanged(pageIndex);
                } else {
                    int centerRight = viewWidth; 
                    int centerBottom = viewHeight; 
                    // centerLeft and centerTop come out as 0, so the window is simply the
                    // view-sized area at the scroll position.
                    int centerLeft = centerRight - viewWidth; 
                    int centerTop = centerBottom - viewHeight;
                    centerLeft = centerLeft / 2;
                    centerTop = centerTop / 2;
                    int left = scrollX - centerLeft;
                    int top = scrollY - centerTop;
                    if (left < 0) {
                    	left = 0;
                    }
                    if (top < 0) {
                    	top = 0;
                    }
                    int right = centerRight + left;
                    int bottom = centerBottom + top;
                    if (right > zoomRect.right) {
                    	right = zoomRect.right;
                    }
                    if (bottom > zoomRect.bottom) {
                    	bottom = zoomRect.bottom;
                    }
                    // Clamped to the zoomed page: scroll (500, 800) on a 1080x1920 view over a
                    // 2000x3000 zoomed page gives (500, 800, 1580, 2720).
                    this.renderRect.set(left, top, right, bottom);
                    PageViewListener listener = this.listener;
                    Rect renderRect = this.renderRect;
                    int zoomWidth = zoomRect.width(); 
                    int zoomHeight = zoomRect.height(); 
                    listener.onPageChanged(pageIndex);
                }
                // The task receives the renderRect object itself and the full zoomed size, so each
                // band is rendered as its slice of the zoomed page.
                if ((renderRect.width() > 0) && (renderRect.height() > 0)) {
                	Rect target = renderRect;
                    int width = zoomRect.width();
                    int height = zoomRect.height();
                    // Only one tile task runs at a time; the previous one is cancelled first.
                    cancelTileRender();
                    this.tileTask = new RenderTileTask(this, target, width, height);
                    this.tileTask.execute(new Void[0]);
                }
            }
        }
    }

    public final void clearTileRect() {
        // An empty renderRect makes setTiles reject a result still in flight, since updateTiles
        // never starts a task for an empty area.
        renderRect.setEmpty();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending tile update and both render tasks before the fields they use are
        // nulled below.
        this.handler.removeMessages(0);
        cancelRender();
        cancelTileRender();
        scroller = null;
        gestureDetector = null;
        pageRect = null;
        zoomRect = null;
        targetRect = null;
        renderRect = null;
        pivot = null;
        bitmapPaint = null;
        listener = null;
        velocityTracker = null;
        System.gc();
        System.gc();
        System.gc();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The clip is in content coordinates, offset by the scroll, so only the part of the page
        // on screen is drawn.
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        // Three modes: the page bitmap scaled into pageRect, the zoom bitmap stretched over
        // zoomRect with sharper tiles on top, or a white placeholder with the 1-based page number.
        if (this.showPageBitmap) {
            if ((this.pageBitmap != null) && (this.pageRect != null) && (!this.pageRect.isEmpty())) {
                canvas.drawBitmap(this.pageBitmap.getBitmap(), null, this.pageRect, this.bitmapPaint);
            }
        } else if (this.zoomed) {
            if ((this.zoomBitmap != null) && (this.zoomRect != null)) {
                canvas.drawBitmap(this.zoomBitmap.getBitmap(), null, this.zoomRect, this.bitmapPaint);
            }
            if ((this.tilesReady) && (this.tiles != null)) {
                Iterator iterator = this.tiles.iterator();
                while (iterator.hasNext()) {
                    PageTile tile = (PageTile) iterator.next();
                    if (tile.getBitmap() != null) {
                        canvas.drawBitmap(tile.getBitmap(), null, tile.getBounds(), this.bitmapPaint);
                    }
                }
            }
        } else if (this.pageRect != null) {
            // 位图尚未就绪时绘制占位背景和页码
            this.labelPaint.setColor(Color.BLACK);
            canvas.drawRect(this.pageRect, this.bitmapPaint);
            // The text starts at the page center, because the paint keeps its default left
            // alignment.
            canvas.drawText("" + (this.pageIndex + 1), this.pageRect.centerX(), this.pageRect.centerY(), this.labelPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The tracker lives for one gesture: obtained on the first event and recycled on
        // ACTION_UP.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        // Each event also reaches the gesture detector, for tap detection, before the handling
        // below.
        this.gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.lastY = event.getY();
                this.state = STATE_DRAG;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second; negated for fling, since scroll moves opposite to
                // the finger.
                this.velocityTracker.computeCurrentVelocity(1000);
                if (!canScrollVertically() && !canScrollHorizontally()) {
                    // 缩放比例接近原始大小时恢复原始布局
                    if (this.zoomScale < 1.1f && this.state == STATE_ZOOM) {
                        resetLayout();
                        if (this.listener != null) {
                            this.listener.onZoomReset();
                        }
                    }
                } else {
                    // Fling is bounded by [0, maxScrollX] and [0, maxScrollY]; extendDuration adds
                    // 300 ms to the animation.
                    this.scroller.fling(getScrollX(), getScrollY(), (int) -this.velocityTracker.getXVelocity(),
                            (int) -this.velocityTracker.getYVelocity(), 0, maxScrollX(), 0, maxScrollY());
                    this.scroller.extendDuration(300);
                }
                // A tile update is queued when zoomed in and the tiles are missing, not ready, or
                // renderRect does not contain targetRect.
                if (this.dirty && (this.renderRect.isEmpty() || !this.tilesReady
                        || !this.renderRect.contains(this.targetRect))) {
                    scheduleTileUpdate();
                }
                this.state = STATE_IDLE;
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging works only after zooming in; dx and dy are how far the content scrolls,
                // opposite to the finger.
                if (this.state == STATE_DRAG && this.dirty) {
                    int dx = (int) (this.lastX - event.getX());
                    int dy = (int) (this.lastY - event.getY());
                    // 已滑到边缘时横向滑动翻页，否则滚动页面
                    if (getScrollX() <= 0 && Math.abs(dx) > Math.abs(dy) + 10 && dx < 0) {
                        this.listener.onPreviousPage();
                    } else if (getScrollX() >= this.zoomRect.width() - getWidth()
                            && Math.abs(dx) > Math.abs(dy) + 10 && dx > 0) {
                        this.listener.onNextPage();
                    } else {
                        scrollBy(dx, dy);
                    }
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    break;
                }
                // Applies the span ratio since the last move: going from 200 to 220 pixels passes
                // 0.1 to applyZoom.
                if (event.getPointerCount() == 2 && this.state == STATE_ZOOM && this.zoomed) {
                    float span = spacing(event);
                    Logger.error("mg", "newZoom:   " + span / this.lastSpan);
                    applyZoom(span / this.lastSpan - 1.0f);
                    this.lastSpan = span;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger fixes the pivot at the midpoint, records the starting span and
                // switches to zoom mode.
                if (event.getPointerCount() == 2) {
                    Point localPoint = this.pivot;
                    float sumX = event.getX(0) + event.getX(1);
                    float sumY = event.getY(0) + event.getY(1);
                    localPoint.set((int) sumX / 2, (int) sumY / 2);
                    this.lastSpan = spacing(event);
                    this.state = STATE_ZOOM;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void scrollTo(int x, int y) {
        // 限制滚动范围，放大后的页面在不可滚动的方向上居中
        if (canScrollHorizontally() && canScrollVertically()) {
            // Each scrollable axis is clamped to [0, max]; an axis that cannot scroll gets half
            // its negative max, centering the page, so a 1600-high page in a 1920-high view gives
            // y = -160; if neither scrolls, values pass through.
            super.scrollTo(Math.min(Math.max(x, 0), maxScrollX()), Math.min(Math.max(y, 0), maxScrollY()));
        } else if (canScrollHorizontally()) {
            super.scrollTo(Math.min(Math.max(x, 0), maxScrollX()), maxScrollY() / 2);
        } else if (canScrollVertically()) {
            super.scrollTo(maxScrollX() / 2, Math.min(Math.max(y, 0), maxScrollY()));
        } else {
            super.scrollTo(x, y);
        }
    }

}
