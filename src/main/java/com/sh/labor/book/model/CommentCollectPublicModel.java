/*
 * Carries the comment, like and collection counts and flags from one server reply, all as Strings,
 * and builds them from JSON text.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取评论，点赞，收藏的统一返回类型
 */

public class CommentCollectPublicModel {
	private String comments;
	private String isCollection;
	private String isLike;
	private String praises;
	private String collections;
	
	private String type;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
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
	
	
	public static CommentCollectPublicModel getObjectFromJson(String jsonData) throws JSONException{
		CommentCollectPublicModel cc = new CommentCollectPublicModel();
		JSONObject obj = null;
		// Null or empty input returns null instead of an object, so callers must check the result;
		// the instance made above is dropped in that case.
		if(jsonData == null || "".equals(jsonData)){
			cc = null;
		} else{
			obj = new JSONObject(jsonData);
			// optString gives "" for a missing key, so an absent count arrives as an empty string,
			// not "0"; only malformed JSON throws.
			cc.setComments(obj.optString("comments"));
			cc.setIsCollection(obj.optString("is_collection"));
			cc.setIsLike(obj.optString("is_like"));
			cc.setPraises(obj.optString("praises"));
			cc.setCollections(obj.optString("collections"));
			cc.setType(obj.optString("type"));
			
		}
		
		return cc;
	}

	
}
