/*
 * Response holder with a status, an error text and an untyped list of articles.
 */
package com.bratevel.common.model;

import java.util.List;

public final class ArticlePage {
	public int status;
	public String error;
	public List articles;

}
