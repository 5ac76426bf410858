/*
 * Holds the like, collection and share flags plus the comment, praise and collection counts for
 * one item, all as strings. getZCModel fills every field from one JSON object with optString, and
 * returns null when given null.
 */
package com.sh.labor.book.model.common;

import org.json.JSONObject;

/**
 * 通用点赞收藏Model
 */
public class CommonZanCollectModel {
	/**
	 * Flags stay raw strings, not booleans, so callers compare the text itself.
	 */
	private String isLike;
	private String isCollection;
	private String isShare;
	private String comments;
	private String praises;
	private String collections;

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public String getCollections() {
		return collections;
	}

	public void setCollections(String collections) {
		this.collections = collections;
	}

	/**
	 * 将返回的json中获取数据model对象
	 */
	public static CommonZanCollectModel getZCModel(JSONObject obj) {
		// A null response object yields null, so callers must check before reading fields.
		if (obj == null) {
			return null;
		}
		CommonZanCollectModel model = new CommonZanCollectModel();
		// optString gives the text form of a number, so 3 becomes "3", and a missing key gives "".
		model.setCollections(obj.optString("collections"));
		model.setComments(obj.optString("comments"));
		model.setPraises(obj.optString("praises"));
		model.setIsCollection(obj.optString("is_collection"));
		model.setIsLike(obj.optString("is_like"));
		model.setIsShare(obj.optString("is_share"));
		return model;
	}
}
