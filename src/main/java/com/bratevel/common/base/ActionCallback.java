/*
 * No-argument callback that BaseFActivity runs when its right title text is clicked.
 */
package com.bratevel.common.base;

public interface ActionCallback {
	void onClick();
}
