package com.bratevel.common.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * One header of a HeaderGridView: the header view, the full-width container it is placed in, the
 * item returned for its position and whether it can be selected.
 */
final class HeaderInfo {
	public View view;
	public FrameLayout container;
	public Object data;
	public boolean selectable;

	/**
	 * The byte argument is unused.
	 */
	HeaderInfo(byte unused) {
	}
}
