package com.bratevel.common.model;

/**
 * One entry of an issue list (recommend, rank, category and magazine-detail grids). The recommend
 * grid reads name, coverUrl and magId; the other lists read title, cover and id.
 */
public final class IssueItem {

	/**
	 * 期刊ID
	 */
	public String id;

	/**
	 * 杂志ID
	 */
	public String magId;

	/**
	 * 杂志名
	 */
	public String name;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 封面
	 */
	public String cover;

	public String coverUrl;

	/**
	 * 期号/日期
	 */
	public String date;

}
