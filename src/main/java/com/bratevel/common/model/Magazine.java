/*
 * Serializable holder for a magazine's metadata, file links and local state, reached through final
 * getters and setters. Not every field has both: count and description can only be set, pageCount
 * can only be read, and status can only be read or moved to 1 by markReady.
 */
package com.bratevel.common.model;

import java.io.Serializable;

public final class Magazine implements Serializable {

	private String title;
	/**
	 * 备注
	 */
	private String subtitle;

	private String coverUrl;
	/**
	 * Only a setter exists, so nothing in this class reads the value back.
	 */
	private int count;
	/**
	 * 第几期
	 */
	private int number;

	/**
	 * Write-only here, like count.
	 */
	private String description;
	/**
	 * 排序标号
	 */
	private int sortOrder;
	/**
	 * 时间戳
	 */
	private long timestamp;

	private String summary;
	private String author;
	private String publisher;
	private String category;
	private String imageUrl;
	/**
	 * There is no setter here, so it keeps its default 0 unless it is filled from outside this
	 * class, for example by deserialization.
	 */
	private int pageCount;
	private long size;
	/**
	 * 本地状态 是否准备好
	 */
	private int status;

	private String fileUrl;
	private String localPath;

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final int getNumber() {
		return number;
	}

	public final long getSize() {
		return size;
	}

	public final String getTitle() {
		return title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final String getFileUrl() {
		return fileUrl;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final int getSortOrder() {
		return sortOrder;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getCategory() {
		return category;
	}

	public final String getPublisher() {
		return publisher;
	}

	/**
	 * Returns 0 until markReady has been called on this object, then 1.
	 */
	public final int getStatus() {
		return status;
	}

	/**
	 * Sets status to 1; nothing in this class sets it back to its default of 0.
	 */
	public final void markReady() {
		status = 1;
	}

}
