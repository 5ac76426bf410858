/*
 * Keeps one process-wide Category in a static field that any code can read or replace; it stays
 * null until first set.
 */
package com.bratevel.common.util;

import com.bratevel.common.model.Category;

public final class CurrentUserHolder {

	private static Category currentUser;

	public static Category getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(Category currentUser) {
		CurrentUserHolder.currentUser = null;
		CurrentUserHolder.currentUser = currentUser;
	}

}
