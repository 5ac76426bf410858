/*
 * Receives gesture callbacks for one PageView, which creates it in its constructor and feeds it
 * every touch event from onTouchEvent; only a confirmed single tap is overridden, and it reports
 * the tap as handled.
 */
package com.bratevel.view.pdf.pageview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class PageGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PageView view;
	
	public PageGestureListener(PageView pageView) {
	    super();
	    view = pageView;
	  }

	/**
	 * 确认单机事件：
	 * 确保是单击事件，不是双击另一个事件，单击确认之后才触发
	 * 点击事件
	 * (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		if(view.listener != null){
			PageViewListener l = view.listener;
		}
		
		return true;
	}
	
}
