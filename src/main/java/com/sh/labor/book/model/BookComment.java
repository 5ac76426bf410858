/*
 * Holds one book comment together with the reply attached to it, and builds it from a server JSON
 * object. getBookComment is the only code here that fills fields from data; the rest is plain get
 * and set.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BookComment {
	private String id;
	private String type;
	private String comm_uid;
	private String comm_uname;
	private String comm_uavatar;
	private String comm_time;
	private String comm_content;
	private int upvote_num;
	//回复相关
	private String reply_id;
	private String replay_uid;
	private String reply_uname;
	private String reply_uavatar;
	private String reply_time;
	private String reply_content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getComm_uid() {
		return comm_uid;
	}
	public void setComm_uid(String comm_uid) {
		this.comm_uid = comm_uid;
	}
	public String getComm_uname() {
		return comm_uname;
	}
	public void setComm_uname(String comm_uname) {
		this.comm_uname = comm_uname;
	}
	public String getComm_uavatar() {
		return comm_uavatar;
	}
	public void setComm_uavatar(String comm_uavatar) {
		this.comm_uavatar = comm_uavatar;
	}
	public String getComm_time() {
		return comm_time;
	}
	public void setComm_time(String comm_time) {
		this.comm_time = comm_time;
	}
	public String getComm_content() {
		return comm_content;
	}
	public void setComm_content(String comm_content) {
		this.comm_content = comm_content;
	}
	public int getUpvote_num() {
		return upvote_num;
	}
	public void setUpvote_num(int upvote_num) {
		this.upvote_num = upvote_num;
	}
	public String getReply_id() {
		return reply_id;
	}
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
	public String getReplay_uid() {
		return replay_uid;
	}
	public void setReplay_uid(String replay_uid) {
		this.replay_uid = replay_uid;
	}
	public String getReply_uname() {
		return reply_uname;
	}
	public void setReply_uname(String reply_uname) {
		this.reply_uname = reply_uname;
	}
	public String getReply_uavatar() {
		return reply_uavatar;
	}
	public void setReply_uavatar(String reply_uavatar) {
		this.reply_uavatar = reply_uavatar;
	}
	public String getReply_time() {
		return reply_time;
	}
	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	
	
	/**
	 * 从json中创建实体对象
	 * @param obj
	 * @return
	 * @throws JSONException 
	 */
	public static BookComment getBookComment(JSONObject obj) throws JSONException{
		// Every key is read with getString, so a single missing key aborts the whole parse with
		// JSONException rather than leaving that field null.
		BookComment comment = new BookComment();
		comment.setComm_content(obj.getString("comm_content"));
		comment.setComm_time(obj.getString("comm_time"));
		comment.setComm_uavatar(obj.getString("comm_uavatar"));
		comment.setComm_uid(obj.getString("comm_uid"));
		comment.setComm_uname(obj.getString("comm_uname"));
		comment.setId(obj.getString("id"));
		// replay_uid and reply_uavatar are not read anywhere in this method, so they stay null
		// after parsing.
		comment.setReply_content(obj.getString("reply_content"));
		comment.setReply_id(obj.getString("reply_id"));
		comment.setReply_time(obj.getString("reply_time"));
		comment.setReply_uname(obj.getString("reply_uname"));
		comment.setType(obj.getString("type"));
		// getInt accepts a number or a numeric string such as "7", which becomes 7; any other
		// value throws JSONException.
		comment.setUpvote_num(obj.getInt("upvote_num"));
		return comment;
	}

}
