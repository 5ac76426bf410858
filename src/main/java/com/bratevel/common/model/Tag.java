/*
 * Plain holder for a tag's name, code and URL.
 */
package com.bratevel.common.model;

public final class Tag {

	public String name;
	public String code;
	public String url;

}
