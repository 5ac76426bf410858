/*
 * Plain data holder for one review of a book, with the author's details, time, text and two
 * counters. It has no parsing or logic, so callers fill it through the setters.
 */
package com.sh.labor.book.model;

/**
 * @Description 书刊评论
 */

public class BookReview {
	private String id;
	private String type;
	private String rev_uid;
	private String rev_uname;
	private String rev_uavatar;
	private String rev_time;
	private String rev_content;
	/**
	 * Likes and replies are int counts here, while CommentCollectPublicModel carries its counts as
	 * Strings.
	 */
	private int upvote_num;
	private int comm_num;
	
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
	public String getRev_uid() {
		return rev_uid;
	}
	public void setRev_uid(String rev_uid) {
		this.rev_uid = rev_uid;
	}
	public String getRev_uname() {
		return rev_uname;
	}
	public void setRev_uname(String rev_uname) {
		this.rev_uname = rev_uname;
	}
	public String getRev_uavatar() {
		return rev_uavatar;
	}
	public void setRev_uavatar(String rev_uavatar) {
		this.rev_uavatar = rev_uavatar;
	}
	public String getRev_time() {
		return rev_time;
	}
	public void setRev_time(String rev_time) {
		this.rev_time = rev_time;
	}
	public String getRev_content() {
		return rev_content;
	}
	public void setRev_content(String rev_content) {
		this.rev_content = rev_content;
	}
	public int getUpvote_num() {
		return upvote_num;
	}
	public void setUpvote_num(int upvote_num) {
		this.upvote_num = upvote_num;
	}
	public int getComm_num() {
		return comm_num;
	}
	public void setComm_num(int comm_num) {
		this.comm_num = comm_num;
	}
	
	
}
