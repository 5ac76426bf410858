/*
 * Titled group that holds an untyped list of items.
 */
package com.bratevel.common.model;

import java.util.List;

public final class Category{

	public String title;
	public List items;

}
