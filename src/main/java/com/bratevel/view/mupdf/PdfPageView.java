package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.bratevel.pdf.preview.PageBitmap;
import com.bratevel.pdf.preview.PageRender;
import com.bratevel.pdf.preview.PageTile;

import java.util.List;

/**
 * One page of a PagedDocumentView. It draws the best it has: the full-page bitmap, else the cached
 * preview, else a white page with its number. A pinch zooms the page (up to MAX_ZOOM) and a drag
 * pans the zoomed page; after each zoom or pan the holder is asked for sharp tiles of the visible
 * part. A horizontal drag that cannot pan further tells the holder to turn the page.
 */
public class PdfPageView extends View {

	private static final float MAX_ZOOM = 5.0f;

	/**
	 * Last touch point of the current drag. The holder sets it when it hands a drag it started
	 * over to this view.
	 */
	public float startX;
	public float startY;

	private PageViewListener listener;
	private int pageIndex = -1;
	/**
	 * The page fitted into the view at zoom 1, with its origin at 0,0.
	 */
	private final RectF pageBounds = new RectF();
	/**
	 * The page's own size in PDF units.
	 */
	private final PointF pageSize = new PointF();
	private int viewWidth;
	private int viewHeight;
	private boolean placeholder = true;
	/**
	 * Set by the holder to force a new render of the page.
	 */
	private boolean pageFlag;

	private PageBitmap pageBitmap;
	/**
	 * Page the bitmap was drawn for; a view reused for another page keeps the old bitmap until a
	 * new one arrives but does not show it.
	 */
	private int bitmapPage = -1;
	private PageRender pageRender;

	private List tiles;
	private final Rect tileArea = new Rect();
	private float tileZoom;

	private float zoom = 1.0f;
	/**
	 * Top-left corner of the zoomed page in view coordinates.
	 */
	private float offsetX;
	private float offsetY;
	private float dragDistance;
	private boolean scaling;
	private final int touchSlop;
	private final ScaleGestureDetector scaleDetector;

	private final Paint bitmapPaint;
	private final Paint pagePaint;
	private final Paint labelPaint;
	private final RectF drawRect = new RectF();

	public PdfPageView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		pagePaint = new Paint();
		pagePaint.setColor(Color.WHITE);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(60);
	}

	public final void setListener(PageViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows page pageIndex, fitted to bounds, unzoomed and centred.
	 */
	public final void setPage(int pageIndex, RectF bounds, PointF size, int viewWidth, int viewHeight) {
		if (this.pageIndex != pageIndex) {
			dropContent();
		}
		this.pageIndex = pageIndex;
		this.placeholder = false;
		this.pageBounds.set(0, 0, bounds.width(), bounds.height());
		this.pageSize.set(size);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		if (pageRender != null) {
			pageRender.setPageRect(pageBounds);
		}
		clearTiles();
		zoom = 1.0f;
		centre();
		invalidate();
	}

	/**
	 * Shows a blank numbered page while the page's size is not known.
	 */
	public final void showPlaceholder(int pageIndex) {
		if (this.pageIndex != pageIndex) {
			dropContent();
		}
		this.pageIndex = pageIndex;
		this.placeholder = true;
		this.pageBounds.setEmpty();
		zoom = 1.0f;
		invalidate();
	}

	public final void setPageFlag(boolean pageFlag) {
		this.pageFlag = pageFlag;
	}

	/**
	 * The full-page bitmap for the current page and fit; it replaces any earlier one.
	 */
	public final void setPageBitmap(PageBitmap bitmap) {
		this.pageBitmap = bitmap;
		this.bitmapPage = pageIndex;
		this.pageFlag = false;
		invalidate();
	}

	public final PageBitmap getPageBitmap() {
		return pageBitmap;
	}

	/**
	 * A cached low-resolution preview, drawn until the full-page bitmap is there.
	 */
	public final void setPageRender(PageRender render) {
		this.pageRender = render;
		if (render != null && !pageBounds.isEmpty()) {
			render.setPageRect(pageBounds);
		}
		invalidate();
	}

	/**
	 * The page's fitted size; empty while only a placeholder is shown.
	 */
	public final RectF getPageBounds() {
		return new RectF(pageBounds);
	}

	public final boolean needsRender() {
		return pageFlag || currentBitmap() == null;
	}

	public final boolean isReady() {
		return !placeholder && !pageBounds.isEmpty() && currentBitmap() != null;
	}

	/**
	 * Sharp tiles of area, in the coordinates of the page at the current zoom.
	 */
	public final void setPatches(List patches, Rect area) {
		if (tiles != patches) {
			PagedDocumentView.recycleBitmaps(tiles);
		}
		tiles = patches;
		tileArea.set(area);
		tileZoom = zoom;
		invalidate();
	}

	/**
	 * Drops the tiles of a patch render that was cancelled.
	 */
	public final void clearPatch() {
		clearTiles();
		invalidate();
	}

	/**
	 * Frees the tiles and returns to the unzoomed page, as for a page that leaves the screen.
	 */
	public final void releasePatch() {
		clearTiles();
		if (zoom != 1.0f) {
			zoom = 1.0f;
			centre();
		}
		invalidate();
	}

	private Bitmap currentBitmap() {
		if (pageBitmap == null || bitmapPage != pageIndex) {
			return null;
		}
		Bitmap bitmap = pageBitmap.getBitmap();
		return (bitmap == null || bitmap.isRecycled()) ? null : bitmap;
	}

	/**
	 * Forgets the content of the page shown before. Bitmaps are only dropped, not recycled, since
	 * a render task may still be drawing into them; tiles belong to this view alone.
	 */
	private void dropContent() {
		pageBitmap = null;
		bitmapPage = -1;
		pageRender = null;
		clearTiles();
	}

	private void clearTiles() {
		PagedDocumentView.recycleBitmaps(tiles);
		tiles = null;
		tileArea.setEmpty();
	}

	private int width() {
		return getWidth() > 0 ? getWidth() : viewWidth;
	}

	private int height() {
		return getHeight() > 0 ? getHeight() : viewHeight;
	}

	private float zoomedWidth() {
		return pageBounds.width() * zoom;
	}

	private float zoomedHeight() {
		return pageBounds.height() * zoom;
	}

	private void centre() {
		offsetX = (width() - zoomedWidth()) / 2;
		offsetY = (height() - zoomedHeight()) / 2;
	}

	/**
	 * A page narrower (or lower) than the view is centred; a larger one may not leave a gap at
	 * either side.
	 */
	private void clampOffsets() {
		float zw = zoomedWidth();
		float zh = zoomedHeight();
		if (zw <= width()) {
			offsetX = (width() - zw) / 2;
		} else {
			offsetX = Math.max(width() - zw, Math.min(0, offsetX));
		}
		if (zh <= height()) {
			offsetY = (height() - zh) / 2;
		} else {
			offsetY = Math.max(height() - zh, Math.min(0, offsetY));
		}
	}

	/**
	 * Asks the holder for tiles of the visible part of the zoomed page, unless the tiles held
	 * already cover it.
	 */
	private void requestPatch() {
		if (listener == null || zoom <= 1.0f || pageBounds.isEmpty()) {
			return;
		}
		int zw = (int) zoomedWidth();
		int zh = (int) zoomedHeight();
		Rect area = new Rect((int) Math.max(0, -offsetX), (int) Math.max(0, -offsetY),
				(int) Math.min(zw, width() - offsetX), (int) Math.min(zh, height() - offsetY));
		if (area.isEmpty()) {
			return;
		}
		if (tiles != null && tileZoom == zoom && tileArea.contains(area)) {
			return;
		}
		listener.startPatchRender(area, zw, zh, pageIndex);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clampOffsets();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (placeholder || pageBounds.isEmpty()) {
			drawRect.set(0, 0, width(), height());
			drawBlankPage(canvas);
			return;
		}
		drawRect.set(offsetX, offsetY, offsetX + zoomedWidth(), offsetY + zoomedHeight());
		Bitmap bitmap = currentBitmap();
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);
		} else if (pageRender != null && pageRender.getLeftBitmap() != null
				&& !pageRender.getLeftBitmap().isRecycled()) {
			if (pageRender.isDualPage() && pageRender.getRightBitmap() != null
					&& !pageRender.getRightBitmap().isRecycled()) {
				float middle = drawRect.left + drawRect.width() / 2;
				canvas.drawBitmap(pageRender.getLeftBitmap(), null,
						new RectF(drawRect.left, drawRect.top, middle, drawRect.bottom), bitmapPaint);
				canvas.drawBitmap(pageRender.getRightBitmap(), null,
						new RectF(middle, drawRect.top, drawRect.right, drawRect.bottom), bitmapPaint);
			} else {
				canvas.drawBitmap(pageRender.getLeftBitmap(), null, drawRect, bitmapPaint);
			}
		} else {
			drawBlankPage(canvas);
		}
		// Tiles were cut for one zoom level and are only drawn at that level.
		if (tiles != null && tileZoom == zoom) {
			for (int i = 0; i < tiles.size(); i++) {
				PageTile tile = (PageTile) tiles.get(i);
				Bitmap tileBitmap = tile.getBitmap();
				Rect bounds = tile.getBounds();
				if (tileBitmap != null && !tileBitmap.isRecycled() && bounds != null) {
					canvas.drawBitmap(tileBitmap, null, new RectF(offsetX + bounds.left,
							offsetY + bounds.top, offsetX + bounds.right, offsetY + bounds.bottom),
							bitmapPaint);
				}
			}
		}
	}

	private void drawBlankPage(Canvas canvas) {
		canvas.drawRect(drawRect, pagePaint);
		if (pageIndex >= 0) {
			// Page numbers shown start at 1.
			canvas.drawText(String.valueOf(pageIndex + 1), drawRect.centerX(), drawRect.centerY(),
					labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			dragDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (scaling || ev.getPointerCount() > 1) {
				startX = ev.getX();
				startY = ev.getY();
				break;
			}
			// Positive when the finger moves left or up.
			float dx = startX - ev.getX();
			float dy = startY - ev.getY();
			startX = ev.getX();
			startY = ev.getY();
			dragDistance += dx;
			pan(dx, dy);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Continue the drag from a finger that stays down.
			int remaining = ev.getActionIndex() == 0 ? 1 : 0;
			startX = ev.getX(remaining);
			startY = ev.getY(remaining);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragDistance = 0;
			requestPatch();
			break;
		default:
			break;
		}
		return true;
	}

	private void pan(float dx, float dy) {
		float zw = zoomedWidth();
		boolean pastSlop = Math.abs(dragDistance) > touchSlop;
		if (zw <= width() + 0.5f) {
			// The whole width is visible: any clear horizontal drag turns the page.
			if (pastSlop && listener != null) {
				if (dx < 0) {
					listener.setPullingLeft();
				} else if (dx > 0) {
					listener.setPullingRight();
				}
			}
		} else {
			float newX = offsetX - dx;
			if (newX > 0) {
				newX = 0;
				if (dx < 0 && pastSlop && listener != null) {
					listener.setPullingLeft();
				}
			} else if (newX < width() - zw) {
				newX = width() - zw;
				if (dx > 0 && pastSlop && listener != null) {
					listener.setPullingRight();
				}
			}
			offsetX = newX;
		}
		offsetY -= dy;
		clampOffsets();
		invalidate();
	}

	/**
	 * Pinch zoom around the fingers' focus point.
	 */
	private final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (placeholder || pageBounds.isEmpty()) {
				return false;
			}
			scaling = true;
			if (listener != null) {
				listener.cancelPatchRender();
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float newZoom = Math.max(1.0f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
			float factor = newZoom / zoom;
			// Keeps the page point under the focus in place: with the focus at 300, the page at
			// 100 and factor 2, the page moves to 300 - 200 * 2 = -100.
			offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * factor;
			offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * factor;
			zoom = newZoom;
			clampOffsets();
			invalidate();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			scaling = false;
			if (zoom < 1.05f) {
				zoom = 1.0f;
				clearTiles();
				centre();
				invalidate();
				if (listener != null) {
					listener.refreshPage();
				}
			} else {
				requestPatch();
			}
		}
	}
}
