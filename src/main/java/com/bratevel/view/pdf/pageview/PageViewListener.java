/*
 * Callbacks PageView raises for edge-drag page turns, tile requests and pinch-zoom resets.
 */
package com.bratevel.view.pdf.pageview;

public abstract interface  PageViewListener
{

  public abstract void onPreviousPage();

  public abstract void onNextPage();

  public abstract void onPageChanged(int pageIndex);

  public abstract void onZoomReset();
}
