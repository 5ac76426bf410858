/*
 * Ends a tap: it resets touchMode and the pressed state, runs the item click only if the data has
 * not changed, and then calls onTapComplete.
 */
package com.bratevel.view.mupdf;

import android.view.View;

final class ClearPressedRunnable implements Runnable {
	final TwoWayView view;
	private final View child;
	private final ItemClickRunnable postAction;

	ClearPressedRunnable(TwoWayView view, View child,
			ItemClickRunnable postAction) {
		this.view = view;
		this.child = child;
		this.postAction = postAction;
	}

	public final void run() {
		view.touchMode = -1;
		view.setPressed(false);
		child.setPressed(false);
		if (!view.dataChanged)
			postAction.run();
		view.onTapComplete();
	}
}
