package com.bratevel.common.model;

/**
 * HTML body of one article; status 1 means the body is valid.
 */
public final class ArticleContent {
	public int status;
	public String body;
}
