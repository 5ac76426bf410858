/*
 * Runs while the view is still pressed and fires a long press on the item at longPressPosition,
 * mapping it to a child index by subtracting firstPosition.
 */
package com.bratevel.view.mupdf;

import android.view.View;

final class CheckForLongPress extends PendingTapAction implements Runnable {
	final TwoWayView view;

	private CheckForLongPress(TwoWayView view) {
		super(view, (byte) 0);
		this.view = view;
	}

	CheckForLongPress(TwoWayView view, byte unused) {
		this(view);
	}

	public final void run() {
		if (view.isPressed()) {
			if (0 <= view.longPressPosition) {
				final int motionPosition = view.longPressPosition - view.firstPosition;
				final View child = view.getChildAt(motionPosition);

				// If the data changed since the press, the pressed state is dropped instead; the
				// child may then be missing, hence the null check.
				if (!view.dataChanged) {
					boolean handled = false;

					if (canRun()) {
						handled = view.performLongPress(child, view.longPressPosition,
								view.longPressItemId);
					}

					// Pressed state is cleared only when the long press was handled.
					if (handled) {
						view.setPressed(false);
						child.setPressed(false);
					}
				} else {
					view.setPressed(false);
					if (child != null) {
						child.setPressed(false);
					}
				}
			}
		}
	}

}
