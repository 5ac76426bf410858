/*
 * Shows pressed feedback for the touched item once the tap timeout passes, then either schedules a
 * long-press check or moves straight to touchMode 2. It acts only while touchMode is 0, setting it
 * to 1 first, and skips children that contain focusable views.
 */
package com.bratevel.view.mupdf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PressFeedbackRunnable implements Runnable {
	final TwoWayView view;

	private PressFeedbackRunnable(TwoWayView view) {

		this.view = view;
	}

	PressFeedbackRunnable(TwoWayView view, byte unused) {
		this(view);
	}

	public final void run() {
		if (this.view.touchMode == 0) {
			this.view.touchMode = 1;

			View child = this.view.getChildAt(this.view.motionPosition - this.view.firstPosition);

			if ((child != null) && (!child.hasFocusable())) {
				this.view.prepareForPress();

				// When the data changed, no pressed state is shown and touchMode goes to 2.
				if (!this.view.dataChanged) {
					this.view.setPressed(true);
					child.setPressed(true);

					this.view.layoutItems();

					this.view.positionSelector(this.view.motionPosition, child);
					this.view.refreshDrawableState();
					this.view.positionSelector(this.view.motionPosition, child);
					this.view.refreshDrawableState();

					boolean longClickable = this.view.isLongClickable();

					if (this.view.selector != null) {
						Drawable d = this.view.selector.getCurrent();
						if ((d != null) && ((d instanceof TransitionDrawable))) {
							// For long-clickable views the selector's transition runs over the
							// system long-press timeout; otherwise it is reset.
							if (longClickable) {
								int longPressTimeout = ViewConfiguration
										.getLongPressTimeout();
								((TransitionDrawable) d)
										.startTransition(longPressTimeout);
							} else {
								((TransitionDrawable) d).resetTransition();
							}
						}
					}
					if (longClickable)
						this.view.postLongPressCheck();
					else
						this.view.touchMode = 2;
				} else {
					this.view.touchMode = 2;
				}
			}
		}
	}
}
