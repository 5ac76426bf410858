/*
 * Declares one no-argument, no-result callback method, so lambdas or method references can
 * implement it.
 */
package com.bratevel.common.base;

public interface ClickCallback {
	void onClick();
}
