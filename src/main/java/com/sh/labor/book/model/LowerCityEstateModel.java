/*
 * Holds one response describing a place: a name, an image link, a return code and message, an
 * expiry, and two lists of LowerCityEstateItemModel items. getObjectFromJson reads the scalar keys
 * with optString and builds cityList from the first entry of the "list" array and estateList from
 * the second.
 */
package com.sh.labor.book.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 居所片区
 * 
 */
public class LowerCityEstateModel {
	/**
	 * 居所名
	 */
	private String name;

	/**
	 * 广告图片链接
	 */
	private String imgUrl;

	/**
	 * 返回码
	 */
	private String returnCode;

	/**
	 * 状态说明
	 */
	private String returnMsg;

	/**
	 * 过期时间
	 */
	private String expireTime;

	/**
	 * Both lists are null until getObjectFromJson or a setter fills them.
	 */
	private List<LowerCityEstateItemModel> cityList;
	private List<LowerCityEstateItemModel> estateList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public List<LowerCityEstateItemModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<LowerCityEstateItemModel> cityList) {
		this.cityList = cityList;
	}

	public List<LowerCityEstateItemModel> getEstateList() {
		return estateList;
	}

	public void setEstateList(List<LowerCityEstateItemModel> estateList) {
		this.estateList = estateList;
	}

	public static LowerCityEstateModel getObjectFromJson(String jsonData)
			throws JSONException {
		LowerCityEstateModel model = new LowerCityEstateModel();
		// Null or empty text returns null instead of throwing, so callers must test the result
		// before use.
		if (null == jsonData || TextUtils.isEmpty(jsonData)) {
			return null;
		}
		JSONObject obj = new JSONObject(jsonData);

		// Scalar keys use optString, so a missing one becomes "", while a missing "list" below
		// still throws.
		model.setExpireTime(obj.optString("expire_time"));
		model.setImgUrl(obj.optString("img"));
		model.setName(obj.optString("name"));
		model.setReturnCode(obj.optString("return_code"));
		model.setReturnMsg(obj.optString("return_msg"));

		// 第一项为城市列表，第二项为居所列表
		JSONArray array = obj.getJSONArray("list");
		// "list" must be present and hold at least two objects, each with "child_code". Otherwise
		// a JSONException is thrown. toString turns the child_code
		// value back into JSON text for the item parser.
		List<LowerCityEstateItemModel> cityList = LowerCityEstateItemModel
				.getListFromJson(array.getJSONObject(0).get("child_code")
						.toString());
		List<LowerCityEstateItemModel> estateList = LowerCityEstateItemModel
				.getListFromJson(array.getJSONObject(1).get("child_code")
						.toString());
		// Both lists are set only after both parses succeed, so a failure in the second parse
		// propagates and no partly filled model is returned.
		model.setCityList(cityList);
		model.setEstateList(estateList);

		return model;
	}
}
