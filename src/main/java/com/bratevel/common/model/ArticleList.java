/*
 * Response holder with a status, an error text, an untyped article list and the next page's URL;
 * toString labels itself ArticleBean.
 */
package com.bratevel.common.model;

import java.util.List;

public final class ArticleList {
	public int status;
	public String error;
	public List articleList;
	/**
	 * 下一页URL
	 */
	public String nextUrl;

	@Override
	public final String toString() {
		return "ArticleBean [status=" + status + ", error=" + error
				+ ", mArticleList=" + articleList + ", nexturl=" + nextUrl
				+ "]";
	}

}
