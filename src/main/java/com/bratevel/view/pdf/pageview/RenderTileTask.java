/*
 * Renders the visible part of a zoomed page for PageView.updateTiles. The area, which is the
 * view's own renderRect object, is copied into currentRect when work starts, split by splitRect
 * into two bands, and each band is rendered as its slice of the page laid out at the full zoomed
 * size. On the UI thread the tiles and the copied area go to setTiles, which keeps them only if
 * the view still wants that same area.
 */
package com.bratevel.view.pdf.pageview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.bratevel.pdf.preview.PageBitmap;
import com.bratevel.pdf.preview.PageTile;

import java.util.ArrayList;
import java.util.List;

final class RenderTileTask extends AsyncTask {
	
	final PageView view;

	/**
	 * The view's live renderRect, not a copy, so onPostExecute can compare it with the area
	 * actually rendered.
	 */
	private final Rect rect;
	
	private final int pageIndex;
	
	private final int pageWidth;
	
	private final int pageHeight;
	
	private Rect currentRect;

	RenderTileTask(PageView pagiView, Rect rect, int pageWidth, int pageHeight) {
		super();
		this.currentRect = new Rect();
		this.view = pagiView;
		this.rect = rect;
		this.pageIndex = 0;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}

	@Override
	protected final Object doInBackground(Object[] arg) {
		// Snapshot of the requested area taken as rendering starts.
		currentRect.set(rect);
		PageView view = this.view;
		Rect[] bands = PageView.splitRect(rect);
		Object tiles = new ArrayList();
		// Stops before the next band once cancelled, returning only the tiles already rendered.
		for (int i = 0; i < 2 && !isCancelled(); i++) {
			Bitmap bitmap = view.renderPage(pageIndex, pageWidth,
					pageHeight, bands[i].left, bands[i].top,
					bands[i].width(), bands[i].height());

			PageTile tile = new PageTile();
			PageBitmap softBitmap = new PageBitmap();
			softBitmap.setBitmap(bitmap);
			tile.setBounds(bands[i]);
			tile.setHolder(softBitmap);
			((List) tiles).add(tile);
		}
		return tiles;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		List tiles = (List) result;
		// Tiles are released here only while the view still asks for the same area, and then that
		// request is cleared as well.
		if (isCancelled() && currentRect.equals(rect)) {
			PageView.recycleTiles(tiles);
			this.view.clearTileRect();
		} else {
			this.view.setTiles(tiles, currentRect);
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
