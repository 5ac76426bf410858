/*
 * Background job started by PageView.startRender: it renders the page at the size of the current
 * bounds off the UI thread, then on the UI thread passes the result to setZoomBitmap, which
 * switches the view to zoomed display.
 */
package com.bratevel.view.pdf.pageview;

import android.os.AsyncTask;

import com.bratevel.pdf.preview.PageBitmap;

final class RenderPageTask extends AsyncTask
{
  final PageView view;
  RenderPageTask(PageView view)
  {
    super();
    this.view = view;
  }

  @Override
  protected final Object doInBackground(Object[] arg) {
	  return this.view.renderPageBitmap(this.view.getPageBounds());
  }

  @Override
  protected final void onPostExecute(Object result) {
	  PageBitmap bitmap = (PageBitmap)result;
	    if (isCancelled()) {
	    	bitmap.recycle();
	    } else  {
	    	this.view.setZoomBitmap(bitmap);
	    }
  }
}
