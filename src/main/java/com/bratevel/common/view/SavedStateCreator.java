/*
 * Rebuilds the tab strip's saved state from a Parcel when Android restores view state.
 */
package com.bratevel.common.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of PagerSlidingTabStrip's saved state.
 */
final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new PagerSlidingTabStrip$SavedState(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		// Each slot of the array starts out null.
		return new PagerSlidingTabStrip$SavedState[size];
	}
}
