/*
 * Plain holder for a magazine's id, title, issue date and cover URL.
 */
package com.bratevel.common.model;

public final class MagazineInfo {

	/*
	 * 杂志ID
	 */
	public String magId;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 期号
	 */
	public String pubDate;
	/**
	 * 封面
	 */
	public String coverUrl;

}
