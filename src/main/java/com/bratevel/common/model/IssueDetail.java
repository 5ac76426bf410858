package com.bratevel.common.model;

/**
 * Detail of one issue, as shown in the head of MagDetailActivity and saved as an offline entry.
 */
public final class IssueDetail {

	/**
	 * Key of the issue's own list of past issues (MagDetailActivity loads its first section with
	 * it).
	 */
	public String articleId;

	public String author;

	/**
	 * 期刊ID
	 */
	public String issueId;

	/**
	 * 杂志ID
	 */
	public String magId;

	public String magazineId;

	public String year;

	public String month;

	/**
	 * 1 allows online reading.
	 */
	public int status;

	public String summary;

	/**
	 * 封面
	 */
	public String thumbnail;

	/**
	 * Text shown in the publish-date line.
	 */
	public String thumbnailSmall;

	public String title;

	/**
	 * 1 is an image-and-text issue, stored offline under a "tw" id.
	 */
	public int type;

	/**
	 * Text shown as the description in the head view.
	 */
	public String viewCount;

}
