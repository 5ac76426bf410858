/*
 * Holds a city with its province and its pinyin forms, serves as an item of an indexed sticky
 * list, and sorts by pinyin.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.ui.stickylist.IndexItemInterface;

public class CityInfo implements Comparable<CityInfo>,IndexItemInterface{

	private String cityName;
	private String pinyin;
	private String fullpinyin;
	private String sortpy;
	private String province;
	private String ppinyin;
	
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getPpinyin() {
		return ppinyin;
	}
	public void setPpinyin(String ppinyin) {
		this.ppinyin = ppinyin;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
		// Only tokens at even positions are used, so "shang x hai y" gives fullpinyin "shanghai"
		// and sortpy "sh". A doubled space makes an empty token, and substring then throws.
		String[] py = pinyin.split(" ");
		sortpy = "";
		fullpinyin = "";
		for(int i=0; i<py.length; i+=2){
			fullpinyin += py[i];
			sortpy += py[i].substring(0, 1);
		}
	}
	
	public String getFullpinyin() {
		return fullpinyin;
	}
	public void setFullpinyin(String fullpinyin) {
		this.fullpinyin = fullpinyin;
	}
	public String getSortpy() {
		return sortpy;
	}
	public void setSortpy(String sortpy) {
		this.sortpy = sortpy;
	}
	@Override
	public int compareTo(CityInfo another) {
		// Compares the raw pinyin string, case-sensitively, and not fullpinyin or sortpy.
		return pinyin.compareTo(another.getPinyin());
	}
}
