/*
 * Holds one record parsed from a JSON object, together with a list of item entries, and implements
 * Serializable so instances can be passed whole through Java serialization. getMnInfoDetails is
 * the parsing entry point: it creates an empty instance, copies each key into the matching field
 * through the setters, and passes the "list_goods" array to MmHouseWlInfo.getWlListAsJson, which
 * builds the nested list. The long constructor is a separate path that fills the scalar fields
 * directly and leaves hutState and wlList unset. Getters return stored values as they are, except
 * getBureau_name, which blanks the literal text "null".
 */
package com.sh.labor.book.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmHouseInfo implements Serializable{
	public MmHouseInfo(){
		
	}
	/**
	 * Arguments are not in field declaration order (bureau_name comes third and id comes last), so
	 * callers must match this signature exactly. After this constructor, hutState stays 0 and
	 * wlList stays null.
	 */
	public MmHouseInfo(String hut_name, int bureau,String bureau_name,String company,int establishAddress,
			Boolean is_openingup, int hut_room_state, String hut_address,int hut_con_state,
			String union_leader_name,String hut_leader_name,String union_leader_link,String hut_leader_link,
			String email,String management,String build_date,Boolean is_apply_success,int id){
		this.hut_name = hut_name;
		this.bureau = bureau;
		this.bureau_name = bureau_name;
		this.company = company;
		this.establishAddress = establishAddress;
		this.is_openingup = is_openingup;
		this.hut_room_state = hut_room_state;
		this.hut_address = hut_address;
		this.hut_con_state = hut_con_state;
		this.union_leader_name = union_leader_name;
		this.hut_leader_name = hut_leader_name;
		this.union_leader_link = union_leader_link;
		this.hut_leader_link = hut_leader_link;
		this.email = email;
		this.management = management;
		this.build_date = build_date;
		this.is_apply_success = is_apply_success;
		this.id = id;
	}
	//工人之家
	private int	id	;
	private String hut_name	;
	private int bureau	;
	private String company	;
	private int establishAddress	;
	/**
	 * This is a boxed Boolean, so it can be null when set through the constructor or setter.
	 * getMnInfoDetails, however, always stores true or false, because optBoolean returns a
	 * primitive.
	 */
	private Boolean is_openingup	;
	private int hut_room_state	;
	private String hut_address	;
	private int hut_con_state	;
	private String union_leader_name	;
	private String union_leader_link	;
	private String hut_leader_name	;
	private String hut_leader_link	;
	private String email	;
	private String management	;
	private String build_date	;
	private String bureau_name	;
	private Boolean is_apply_success;
	private int hutState;
	/**
	 * Null when the source had no "list_goods" array or an empty one, so callers must check it
	 * before iterating.
	 */
	private List<MmHouseWlInfo> wlList;
	//物品基本信息类
	public static class MmHouseWlInfo implements Serializable{
		private int	id	;
		private int count	;
		private String name	;
		private String	unit;
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		/**
		 * Returns null, not an empty list, when the array is null or has no elements, so a missing
		 * "list_goods" key and an empty one look the same to callers. Elements that are not JSON
		 * objects are skipped silently: a three-element array holding one string yields a list of
		 * two items. Missing keys inside an element fall back to 0 for id and count and to an
		 * empty string for name and unit.
		 */
		public static List<MmHouseWlInfo> getWlListAsJson(JSONArray jsonArray){
			List<MmHouseWlInfo> list = null;
			if(jsonArray != null && jsonArray.length() != 0){
				list = new ArrayList<MmHouseWlInfo>();
				for(int j = 0 ; j < jsonArray.length() ; j ++){
					JSONObject j2 = jsonArray.optJSONObject(j);
					if(j2 != null){
						MmHouseWlInfo wlinfo = new MmHouseWlInfo();
						wlinfo.setId(j2.optInt("id"));
						wlinfo.setCount(j2.optInt("count"));
						wlinfo.setName(j2.optString("name"));
						wlinfo.setUnit(j2.optString("unit"));
						list.add(wlinfo);
					}
				}
			}
			return list;
		}
		
	}
	//详情
	/**
	* @Description: json解析详情
	* @Param: [jsonObject]
	*/
	public static MmHouseInfo getMnInfoDetails(JSONObject jsonObject) throws JSONException{
		// Every read uses an opt method, so a missing key never stops parsing. Ints fall back to
		// 0, Booleans to false and strings to an empty string, and the returned object is always
		// fully constructed.
		MmHouseInfo mhinfo = new MmHouseInfo();
		mhinfo.setId(jsonObject.optInt("id"));
		mhinfo.setHut_name(jsonObject.optString("hut_name"));
		mhinfo.setBureau(jsonObject.optInt("bureau"));
		mhinfo.setBureau_name(jsonObject.optString("bureau_name"));
		mhinfo.setCompany(jsonObject.optString("company"));
		mhinfo.setEstablishAddress(jsonObject.optInt("establishAddress"));
		mhinfo.setIs_openingup(jsonObject.optBoolean("is_openingup"));
		mhinfo.setHut_room_state(jsonObject.optInt("hut_room_state"));
		mhinfo.setHut_con_state(jsonObject.optInt("hut_con_state"));
		mhinfo.setHut_address(jsonObject.optString("hut_address"));
		mhinfo.setUnion_leader_name(jsonObject.optString("union_leader_name"));
		mhinfo.setUnion_leader_link(jsonObject.optString("union_leader_link"));
		mhinfo.setHut_leader_name(jsonObject.optString("hut_leader_name"));
		mhinfo.setHut_leader_link(jsonObject.optString("hut_leader_link"));
		mhinfo.setEmail(jsonObject.optString("email"));
		mhinfo.setManagement(jsonObject.optString("management"));
		mhinfo.setBuild_date(jsonObject.optString("build_date"));
		mhinfo.setIs_apply_success(jsonObject.optBoolean("is_apply_success"));
			// The JSON key is "hut_state" while the field is hutState, so renaming either side
			// silently leaves the value at 0.
			mhinfo.setHutState(jsonObject.optInt("hut_state"));
		// optJSONArray yields null when the key is absent or holds a non-array value, and
		// getWlListAsJson passes that through as a null wlList.
		mhinfo.setWlList(MmHouseWlInfo.getWlListAsJson(jsonObject.optJSONArray("list_goods")));
		return mhinfo;
	}
	
	
	public String getBureau_name() {
		// Only the exact text "null" becomes an empty string. A Java null field is returned as
		// null, because "null".equals(null) is false.
		return "null".equals(bureau_name)?"":bureau_name;
	}
	public void setBureau_name(String bureau_name) {
		this.bureau_name = bureau_name;
	}
	public Boolean getIs_apply_success() {
		return is_apply_success;
	}
	public void setIs_apply_success(Boolean is_apply_success) {
		this.is_apply_success = is_apply_success;
	}
	public int getHutState() {
		return hutState;
	}
	public void setHutState(int hutState) {
		this.hutState = hutState;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHut_name() {
		return hut_name;
	}
	public void setHut_name(String hut_name) {
		this.hut_name = hut_name;
	}
	public int getBureau() {
		return bureau;
	}
	public void setBureau(int bureau) {
		this.bureau = bureau;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getEstablishAddress() {
		return establishAddress;
	}
	public void setEstablishAddress(int establishAddress) {
		this.establishAddress = establishAddress;
	}
	public Boolean getIs_openingup() {
		return is_openingup;
	}
	public void setIs_openingup(Boolean is_openingup) {
		this.is_openingup = is_openingup;
	}
	public int getHut_room_state() {
		return hut_room_state;
	}
	public void setHut_room_state(int hut_room_state) {
		this.hut_room_state = hut_room_state;
	}
	public int getHut_con_state() {
		return hut_con_state;
	}
	public void setHut_con_state(int hut_con_state) {
		this.hut_con_state = hut_con_state;
	}
	public String getHut_address() {
		return hut_address;
	}
	public void setHut_address(String hut_address) {
		this.hut_address = hut_address;
	}
	public String getUnion_leader_name() {
		return union_leader_name;
	}
	public void setUnion_leader_name(String union_leader_name) {
		this.union_leader_name = union_leader_name;
	}
	public String getUnion_leader_link() {
		return union_leader_link;
	}
	public void setUnion_leader_link(String union_leader_link) {
		this.union_leader_link = union_leader_link;
	}
	public String getHut_leader_name() {
		return hut_leader_name;
	}
	public void setHut_leader_name(String hut_leader_name) {
		this.hut_leader_name = hut_leader_name;
	}
	public String getHut_leader_link() {
		return hut_leader_link;
	}
	public void setHut_leader_link(String hut_leader_link) {
		this.hut_leader_link = hut_leader_link;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getManagement() {
		return management;
	}
	public void setManagement(String management) {
		this.management = management;
	}
	public String getBuild_date() {
		return build_date;
	}
	public void setBuild_date(String build_date) {
		this.build_date = build_date;
	}
	public List<MmHouseWlInfo> getWlList() {
		return wlList;
	}
	public void setWlList(List<MmHouseWlInfo> wlList) {
		this.wlList = wlList;
	}
	
	
	
}
