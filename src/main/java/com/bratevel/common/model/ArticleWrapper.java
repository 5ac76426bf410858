/*
 * Response holder that pairs a status and an error with one IssueDetail article.
 */
package com.bratevel.common.model;

public final class ArticleWrapper {
	public int status;
	public String error;
	public IssueDetail article;
}
