package com.bratevel.view.mupdf;

import android.graphics.Rect;

import com.artifex.mupdfdemo.LinkInfo;

/**
 * Calls from a PdfPageView to the PagedDocumentView that holds it.
 */
public interface PageViewListener {

	/**
	 * Asks for sharp tiles of the visible part of a zoomed page. area is in the coordinates of the
	 * page drawn at width x height.
	 */
	void startPatchRender(Rect area, int width, int height, int pageIndex);

	void showLinks(LinkInfo links);

	/**
	 * The page went back to its unzoomed state.
	 */
	void refreshPage();

	/**
	 * The page sits at its left edge and the finger keeps moving right: the holder may turn back.
	 */
	void setPullingLeft();

	/**
	 * The page sits at its right edge and the finger keeps moving left: the holder may turn on.
	 */
	void setPullingRight();

	void cancelPatchRender();
}
