/*
 * Response holder with a status, an error, untyped articles and the next page URL.
 */
package com.bratevel.common.model;

import java.util.List;

public final class ArticleSection {
	public int status;
	public String error;
	/**
	 * 文章
	 */
	public List articles;
	/**
	 * 下一页url
	 */
	public String nextUrl;
}
