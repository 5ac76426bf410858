/*
 * Turns on damping in both constructors and catches IllegalArgumentException during touch
 * interception.
 */
package com.sh.labor.book.photoviewer.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends MyViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSupportDamping(true);
	}

	public PhotoViewPager(Context context) {
		super(context);
		setSupportDamping(true);
	}

	/**
	 * If the superclass throws IllegalArgumentException, the stack trace is printed and false is
	 * returned, so the pager does not intercept that event and its children keep receiving it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

}
