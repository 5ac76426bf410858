/*
 * Serializable article record holding ids, titles, image links, publish date, description and view
 * count; viewCount starts at 0 until it is set.
 */
package com.bratevel.common.model;

import java.io.Serializable;

public final class Article implements Serializable {

	/**
	 * 文章ID
	 */
	public String articleId;

	/**
	 * 杂志ID
	 */
	public String magazineId;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 小图
	 */
	public String thumbnailSmall;

	/**
	 * 大图
	 */
	public String thumbnail;
	/**
	 * 出版日期
	 */
	public String pubDate;
	/**
	 * 杂志标题
	 */
	public String magTitle;
	/**
	 * 浏览数
	 */
	public int viewCount = 0;

	public String description;

	public String subtitle;

	@Override
	public final String toString() {
		// The text is labelled ArticleBean and leaves out viewCount and subtitle.
		return "ArticleBean [articleId=" + articleId + ", magazineId="
				+ magazineId + ", title=" + title + ", thumbnail_small="
				+ thumbnailSmall + ", thumbnail=" + thumbnail + ", pubDate="
				+ pubDate + ", magTitle=" + magTitle + ", des=" + description
				+ "]";
	}

}
