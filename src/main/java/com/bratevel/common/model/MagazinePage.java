/*
 * Response holder with a status, an error text and an untyped list of magazines.
 */
package com.bratevel.common.model;

import java.util.List;

/**
 * 杂志列表
 */
public final class MagazinePage {
	public int status;
	public String error;
	public List magazines;
}
