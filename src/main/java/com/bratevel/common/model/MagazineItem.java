package com.bratevel.common.model;

/**
 * One magazine in the search result list.
 */
public final class MagazineItem {

	/**
	 * 杂志ID
	 */
	public String id;

	/**
	 * 封面
	 */
	public String cover;

	/**
	 * 期号/日期
	 */
	public String date;

	/**
	 * 简介
	 */
	public String intro;

}
