/*
 * Represents one home-page list entry and builds it from server JSON. getObjectFromJson parses one
 * JSON object and getListFromJson parses a JSON array of them; both map the same keys onto setters
 * with optString/optInt, so absent keys become "" or 0. The "cover" array becomes the image URL
 * list. The stored detail URL is returned with user, device and version parameters appended on
 * every read, taken from the shared App.app state at call time, not at parse time.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页列表集合
 * 
 */
public class IndexListFunction {
	/**
	 * 列表内容
	 */
	private String content;
	/**
	 * 图片集合
	 */
	private List<String> imgUrls;
	/**
	 * 发布日期
	 * 
	 */
	private String publishTime;
	/**
	 * 来源
	 */
	private String source;
	/**
	 * Both parsers fill this from the "summary" key; apart from them, only the five-argument
	 * constructor sets it.
	 */
	private String summy;
	/***
	 * url
	 */
	private String detailUrl;
	/**
	 * 模板号
	 */
	private String temp_no;

	/**
	 * 主键
	 */
	private String id;
	/**
	 * 点赞数
	 */
	private int upvoteNum;
	
	/**
	 * 评论数
	 */
	private int commNum;
	
	/**
	 * 类型
	 */
	private String theme;
	
	/**
	 * 栏目ID
	 */
	private String cate_id;
	/**
	 * 类型
	 */
	private String type;

	/**
	 * Fields stay null (ints 0) until setters run; both parsers start from this constructor.
	 */
	public IndexListFunction() {
		super();
	}

	/**
	 * @param content
	 * @param imgUrls
	 * @param publishTime
	 * @param source
	 */
	public IndexListFunction(String content, List<String> imgUrls,
			String publishTime, String source) {
		super();
		this.content = content;
		this.imgUrls = imgUrls;
		this.publishTime = publishTime;
		this.source = source;
	}

	public IndexListFunction(String content, List<String> imgUrls,
			String publishTime, String source, String summy) {
		super();
		this.summy = summy;
		this.content = content;
		this.imgUrls = imgUrls;
		this.publishTime = publishTime;
		this.source = source;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getSummy() {
		return summy;
	}

	public void setSummy(String summy) {
		this.summy = summy;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Builds a fresh string on each call from the stored detailUrl, which is never modified, so
	 * repeated calls do not stack parameters. Parameters are joined with "&", so the stored URL
	 * needs its own query part already. Example: a stored "p?id=7" with no member info gives
	 * "p?id=7&uid=0&did=" followed by App.app.getRegId(), then "&vid=" and the version name.
	 */
	public String getDetailUrl() {
		// With member info present the uid comes from App.app.getUid(); without it uid is sent as
		// 0, while did and vid are the same in both branches.
		if (App.app.getMemberInfo() != null) {
			return detailUrl + "&uid=" + App.app.getUid() + "&did="
					+ App.app.getRegId() + "&vid=" + App.app.getVersionName();
		} else {
			return detailUrl + "&uid=" + 0 + "&did=" + App.app.getRegId()
					+ "&vid=" + App.app.getVersionName();
		}
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getTemp_no() {
		return temp_no;
	}

	public void setTemp_no(String temp_no) {
		this.temp_no = temp_no;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUpvoteNum() {
		return upvoteNum;
	}

	public void setUpvoteNum(int upvoteNum) {
		this.upvoteNum = upvoteNum;
	}

	public int getCommNum() {
		return commNum;
	}

	public void setCommNum(int commNum) {
		this.commNum = commNum;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 由josn格式的数据转换为对象
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static IndexListFunction getObjectFromJson(String jsonData)
			throws JSONException {
		// Missing keys do not throw here: optString gives "" and optInt gives 0, and a missing
		// "cover" (or one that is no JSON array) gives an empty image list.
		IndexListFunction ilf = new IndexListFunction();
		// Malformed JSON text throws JSONException here, before any field is set.
		JSONObject obj = new JSONObject(jsonData);
		ilf.setType(obj.optString("type"));
		ilf.setContent(obj.optString("title"));
		ilf.setCate_id(obj.optString("cate_id"));
		ilf.setDetailUrl(obj.optString("detail_url"));
		ilf.setCommNum(obj.optInt("comm_num"));
		ilf.setId(obj.optString("id"));
		ilf.setPublishTime(obj.optString("publication_date"));
		ilf.setSource(obj.optString("source"));
		ilf.setTemp_no(obj.optString("tmpl_no"));
		ilf.setTheme(obj.optString("theme"));
		ilf.setUpvoteNum(obj.optInt("upvote_num"));
		ilf.setSummy(obj.optString("summary"));

		List<String> urlList = new ArrayList<String>();
		JSONArray strs = obj.optJSONArray("cover");
		// The null test sits in the loop condition, so a missing cover array skips the loop and
		// leaves urlList empty.
		for (int i = 0; strs != null && i < strs.length(); i++) {
			urlList.add(strs.optString(i));
		}
		ilf.setImgUrls(urlList);
		return ilf;

	}

	/**
	 * 由josn格式的数据转换为对象集合
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static List<IndexListFunction> getListFromJson(String jsonData)
			throws JSONException {
		// Empty JSON array text yields an empty list; the mapping below repeats getObjectFromJson
		// key for key, so a key change must be made in both places.
		List<IndexListFunction> list = new ArrayList<IndexListFunction>();
		JSONArray array = new JSONArray(jsonData);
		for (int i = 0; i < array.length(); i++) {
			IndexListFunction ilf = new IndexListFunction();
			// Each element must be a JSON object: optJSONObject gives null otherwise, and the
			// optString calls below would then throw NullPointerException.
			JSONObject obj = array.optJSONObject(i);
			ilf.setType(obj.optString("type"));
			ilf.setContent(obj.optString("title"));
			ilf.setDetailUrl(obj.optString("detail_url"));
			ilf.setCommNum(obj.optInt("comm_num"));
			ilf.setId(obj.optString("id"));
			ilf.setCate_id(obj.optString("cate_id"));
			ilf.setPublishTime(obj.optString("publication_date"));
			ilf.setSource(obj.optString("source"));
			ilf.setTemp_no(obj.optString("tmpl_no"));
			ilf.setTheme(obj.optString("theme"));
			ilf.setUpvoteNum(obj.optInt("upvote_num"));
			ilf.setSummy(obj.optString("summary"));

			List<String> urlList = new ArrayList<String>();
			JSONArray strs = obj.optJSONArray("cover");
			for (int j = 0; strs != null && j < strs.length(); j++) {
				// Unlike getObjectFromJson, which uses optString, getString here can throw
				// JSONException for a cover entry it cannot return as a string, which aborts the
				// whole list.
				urlList.add(strs.getString(j));
			}
			ilf.setImgUrls(urlList);

			list.add(ilf);
		}
		return list;
	}

}
