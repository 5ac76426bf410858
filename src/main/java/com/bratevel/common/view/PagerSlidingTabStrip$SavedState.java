/*
 * Saved view state that adds the tab strip's selected position to the base state. writeToParcel
 * writes the super state and then the int, and the Parcel constructor reads them back in that same
 * order.
 */
package com.bratevel.common.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();
	int position;

	private PagerSlidingTabStrip$SavedState(Parcel in) {
		super(in);
		this.position = in.readInt();
	}

	/**
	 * Package-visible route to the private Parcel constructor; the byte argument is not used.
	 */
	PagerSlidingTabStrip$SavedState(Parcel in, byte dummy) {
		this(in);
	}

	public PagerSlidingTabStrip$SavedState(Parcelable superState) {
		super(superState);
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.position);
	}
}
