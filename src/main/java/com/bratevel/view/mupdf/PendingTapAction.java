package com.bratevel.view.mupdf;

/**
 * Base of TwoWayView's delayed touch actions. It remembers the window the view was in when the
 * action was posted, so an action that fires after the view left that window does nothing.
 */
abstract class PendingTapAction implements Runnable {
	private final TwoWayView view;
	private int originalAttachCount;

	/**
	 * The byte argument is unused.
	 */
	PendingTapAction(TwoWayView view, byte unused) {
		this.view = view;
	}

	final void rememberWindowAttachCount() {
		originalAttachCount = view.windowAttachCount();
	}

	/**
	 * True while the view is still in the window it was in when the action was posted.
	 */
	final boolean isStillValid() {
		return view.windowAttachCount() == originalAttachCount;
	}

	/**
	 * True while the view is in the same window and that window has focus.
	 */
	final boolean canRun() {
		return view.hasWindowFocus() && isStillValid();
	}
}
