/*
 * Response holder that pairs a status and an error with one Magazine.
 */
package com.bratevel.common.model;

public final class MagazineWrapper {
	public int status;
	public String error;
	public Magazine magazine;
}
