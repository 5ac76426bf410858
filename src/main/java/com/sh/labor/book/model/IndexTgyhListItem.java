/*
 * Plain data holder for one list item with a title, a danWei string, a date string and two integer
 * prices, zjPrice and msPrice. Nothing here parses or validates, so callers fill it through the
 * five-argument constructor or the setters.
 */
package com.sh.labor.book.model;

public class IndexTgyhListItem {
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 单位
	 */
	private String danWei;
	/**
	 * 日期
	 */
	private String time;
	/**
	 * 政价
	 */
	private int zjPrice;
	/**
	 * 秒杀价
	 */
	private int msPrice;

	/**
	 * Leaves the strings null and both prices 0 until setters run.
	 */
	public IndexTgyhListItem() {
		super();
	}

	/**
	 * @param title
	 * @param danWei
	 * @param time
	 * @param zjPrice
	 * @param msPrice
	 */
	public IndexTgyhListItem(String title, String danWei, String time,
			int zjPrice, int msPrice) {
		super();
		this.title = title;
		this.danWei = danWei;
		this.time = time;
		this.zjPrice = zjPrice;
		this.msPrice = msPrice;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDanWei() {
		return danWei;
	}

	public void setDanWei(String danWei) {
		this.danWei = danWei;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getZjPrice() {
		return zjPrice;
	}

	public void setZjPrice(int zjPrice) {
		this.zjPrice = zjPrice;
	}

	public int getMsPrice() {
		return msPrice;
	}

	public void setMsPrice(int msPrice) {
		this.msPrice = msPrice;
	}

}
