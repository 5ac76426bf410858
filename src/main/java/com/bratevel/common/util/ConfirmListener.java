package com.bratevel.common.util;

/**
 * Called when the user accepts a ConfirmDialog.
 */
public interface ConfirmListener {
	void onConfirm();
}
