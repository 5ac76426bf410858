/*
 * Renders a high-resolution patch of one page in the background as four tiles and gives them to
 * the page view. doInBackground records the patch area in pageRect, splits it with splitRect and
 * draws each tile at the full render size, stopping early if cancelled. onPostExecute shows the
 * tiles only for the current page. patchState is -1 from onPreExecute until the result is handled,
 * which keeps releaseCore from destroying the core meanwhile.
 */
package com.bratevel.view.mupdf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.bratevel.pdf.preview.PageBitmap;
import com.bratevel.pdf.preview.PageTile;

import java.util.ArrayList;
import java.util.List;

final class PatchRenderTask extends AsyncTask {
	final PagedDocumentView pageView;
	private final Rect rect;
	private final int pageIndex;
	private final int renderWidth;
	private final int renderHeight;

	PatchRenderTask(PagedDocumentView pageViewer, Rect rect, int page,
			int width, int height) {
		this.pageView = pageViewer;
		this.rect = rect;
		this.pageIndex = page;
		this.renderWidth = width;
		this.renderHeight = height;
	}

	protected final Object doInBackground(Object[] params) {
		// pageRect is shared with newer tasks; onPostExecute compares it to this rect to tell
		// whether it was replaced.
		pageView.pageRect.set(this.rect);
		Rect[] tileRect = PagedDocumentView.splitRect(this.rect);
		List patchList = new ArrayList();
		for (int i = 0; i < 4; i++) {
			if (isCancelled())
				break;
			// Each tile is a sub-rectangle of the page rendered at renderWidth x renderHeight,
			// e.g. for a 1000x1000 rect at the origin the first tile is left 0, top 0, 500x500.
			Bitmap bitmap = this.pageView.drawPage(this.pageIndex,
					this.renderWidth, this.renderHeight, tileRect[i].left,
					tileRect[i].top, tileRect[i].width(), tileRect[i].height());

			PageTile rectTile = new PageTile();
			PageBitmap pageBitmap = new PageBitmap();
			pageBitmap.setBitmap(bitmap);
			rectTile.setBounds(tileRect[i]);
			rectTile.setHolder(pageBitmap);
			patchList.add(rectTile);
		}
		return patchList;
	}

	protected final void onPostExecute(Object result) {
		List patchList = (List) result;
		this.pageView.patchState = 0;
		if (isCancelled()) {
			this.pageView.releaseCore();
			// A cancelled task's tiles are never shown. The patch is cleared only when no newer
			// task has replaced pageRect.
			PagedDocumentView.recycleBitmaps(patchList);
			if (this.pageView.pageRect.equals(this.rect)) {
				((PdfPageView) this.pageView.getPageView(this.pageIndex)).clearPatch();
			}
			return;
		}
		// Tiles for a page that is no longer current are not set on its view.
		if (this.pageIndex == this.pageView.currentPage) {
			((PdfPageView) this.pageView.getPageView(this.pageIndex)).setPatches(patchList,
					this.pageView.pageRect);
		}
	}

	/**
	 * Cancellation goes through onPostExecute, so patchState is reset and the finished tiles are
	 * recycled.
	 */
	@Override
	protected void onCancelled(Object result) {
		onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		pageView.patchState = -1;
	}
}
