/*
 * Represents one job posting and builds it from server JSON. getObjectFromJson reads a single
 * object and getListFromJson reads an array, each with optString, so every field is a String and a
 * missing key becomes "". The two parsers do not read the same keys: only the single-object parser
 * fills company_email, company_tel and company_contact, and only the list parser fills rcode and
 * job_code. The class is Serializable, and all of its instance fields are Strings, so standard
 * Java serialization can write it whole.
 */
package com.sh.labor.book.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页列表集合
 * 
 */
public class IndexZwgzListFunction implements Serializable {

	/**
	 * Fixed stream version: changing it, or changing fields incompatibly, makes instances
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5214298953740620883L;

	/**
	 * 邮箱
	 * 
	 */
	private String company_email;

	/**
	 * 联系电话
	 * 
	 */
	private String company_tel;

	/**
	 * 联系人
	 * 
	 */
	private String company_contact;

	/**
	 * 学历
	 * 
	 */
	private String education;

	/**
	 * 工作年限
	 * 
	 * 
	 */
	private String work_life;

	/**
	 * 主键
	 */
	private String id;
	/**
	 * 公司名称
	 */
	private String company;
	/**
	 * 行业
	 * 
	 */
	private String industry;

	/**
	 * 
	 * 岗位所在区域
	 */
	private String work_region;

	/**
	 * 岗位名称
	 * 
	 * 
	 */
	private String job_name;

	/**
	 * 招聘人数
	 * 
	 * 
	 */
	private String people_num;

	/**
	 * 
	 * 工资
	 * 
	 */
	private String wage;

	/**
	 * 工作地点
	 */
	private String working_location;

	/**
	 * 
	 * 发布日期
	 * 
	 */
	private String published_time;

	/**
	 * 
	 * 岗位详情
	 */
	private String job_desc;

	/**
	 * 
	 * 公司简介
	 */
	private String company_desc;

	/**
	 * 公司地址
	 */
	private String company_address;

	/**
	 * 公司编号
	 */
	private String company_code;

	/**
	 * Read from "rcode" only by getListFromJson and the full constructor; getObjectFromJson leaves
	 * it null.
	 */
	private String rcode; // 二维码
	/**
	 * Same sourcing as rcode: filled from "job_code" by getListFromJson and the 20-argument
	 * constructor, and left null by getObjectFromJson.
	 */
	private String job_code;

	public String getRcode() {
		return rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	public String getJob_code() {
		return job_code;
	}

	public void setJob_code(String job_code) {
		this.job_code = job_code;
	}

	/**
	 * Filled from "company_email" by getObjectFromJson only; objects from getListFromJson return
	 * null here unless set later.
	 */
	public String getCompany_email() {
		return company_email;
	}

	public void setCompany_email(String company_email) {
		this.company_email = company_email;
	}

	/**
	 * Like company_email, filled only by getObjectFromJson or the full constructor.
	 */
	public String getCompany_tel() {
		return company_tel;
	}

	public void setCompany_tel(String company_tel) {
		this.company_tel = company_tel;
	}

	public String getCompany_contact() {
		return company_contact;
	}

	public void setCompany_contact(String company_contact) {
		this.company_contact = company_contact;
	}

	public String getWork_life() {
		return work_life;
	}

	public void setWork_life(String work_life) {
		this.work_life = work_life;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public IndexZwgzListFunction() {
		super();
	}

	/**
	 * Sets only the eight listed fields; id, work_region, the descriptions, company_address,
	 * company_code, work_life, the contact fields, rcode and job_code stay null.
	 */
	public IndexZwgzListFunction(String company, String industry,
			String job_name, String people_num, String wage,
			String working_location, String published_time, String education) {
		super();
		this.company = company;
		this.industry = industry;
		this.job_name = job_name;
		this.people_num = people_num;
		this.wage = wage;
		this.working_location = working_location;
		this.published_time = published_time;
		this.education = education;

	}

	/**
	 * Assigns every one of the 20 fields; all parameters are Strings, so two swapped arguments
	 * still compile.
	 */
	public IndexZwgzListFunction(String id, String company, String industry,
			String work_region, String job_name, String people_num,
			String wage, String working_location, String published_time,
			String job_desc, String company_desc, String company_address,
			String company_code, String education, String work_life,
			String company_email, String company_tel, String company_contact,
			String rcode, String job_code) {
		super();
		this.id = id;
		this.company = company;
		this.industry = industry;
		this.work_region = work_region;
		this.job_name = job_name;
		this.people_num = people_num;
		this.wage = wage;
		this.working_location = working_location;
		this.published_time = published_time;
		this.job_desc = job_desc;
		this.company_desc = company_desc;
		this.company_address = company_address;
		this.company_code = company_code;
		this.education = education;
		this.work_life = work_life;
		this.company_tel = company_tel;
		this.company_contact = company_contact;
		this.company_email = company_email;
		this.rcode = rcode;
		this.job_code = job_code;

	}

	public String getCompany_desc() {
		return company_desc;
	}

	public void setCompany_desc(String company_desc) {
		this.company_desc = company_desc;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getCompany_code() {
		return company_code;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getWork_region() {
		return work_region;
	}

	public void setWork_region(String work_region) {
		this.work_region = work_region;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	/**
	 * Kept as text; optString in the parsers turns a JSON number such as 5 into "5".
	 */
	public String getPeople_num() {
		return people_num;
	}

	public void setPeople_num(String people_num) {
		this.people_num = people_num;
	}

	public String getWage() {
		return wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getWorking_location() {
		return working_location;
	}

	public void setWorking_location(String working_location) {
		this.working_location = working_location;
	}

	public String getPublished_time() {
		return published_time;
	}

	public void setPublished_time(String published_time) {
		this.published_time = published_time;
	}

	public String getJob_desc() {
		return job_desc;
	}

	public void setJob_desc(String job_desc) {
		this.job_desc = job_desc;
	}

	/**
	 * 由josn格式的数据转换为对象
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */

	public static IndexZwgzListFunction getObjectFromJson(String jsonData)
			throws JSONException {
		// Starts from the no-argument constructor, so keys this method does not read (rcode,
		// job_code) stay null rather than "".
		IndexZwgzListFunction ilf = new IndexZwgzListFunction();
		// Malformed JSON text throws JSONException; absent keys do not, since optString returns ""
		// for them.
		JSONObject obj = new JSONObject(jsonData);
		ilf.setCompany(obj.optString("company"));
		ilf.setId(obj.optString("id"));
		ilf.setIndustry(obj.optString("industry"));
		ilf.setWork_region(obj.optString("work_region"));
		ilf.setJob_name(obj.optString("job_name"));
		ilf.setPeople_num(obj.optString("people_num"));
		ilf.setWage(obj.optString("wage"));
		ilf.setWorking_location(obj.optString("working_location"));
		ilf.setPublished_time(obj.optString("published_time"));
		ilf.setJob_desc(obj.optString("job_desc"));
		ilf.setCompany_desc(obj.optString("company_desc"));
		ilf.setCompany_address(obj.optString("company_address"));
		ilf.setCompany_code(obj.optString("company_code"));

		// The keys from education through company_contact are read here; getListFromJson reads
		// education and work_life but not the three company contact keys.
		ilf.setEducation(obj.optString("education"));
		ilf.setWork_life(obj.optString("work_life"));
		ilf.setCompany_email(obj.optString("company_email"));
		ilf.setCompany_tel(obj.optString("company_tel"));
		ilf.setCompany_contact(obj.optString("company_contact"));

		return ilf;

	}

	/**
	 * 由josn格式的数据转换为对象集合
	 * 
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	public static List<IndexZwgzListFunction> getListFromJson(String jsonData)
			throws JSONException {
		// Empty array text yields an empty list. Each element is mapped with the same keys as
		// getObjectFromJson up to work_life, then rcode and job_code instead of the contact
		// fields.
		List<IndexZwgzListFunction> list = new ArrayList<IndexZwgzListFunction>();
		JSONArray array = new JSONArray(jsonData);
		for (int i = 0; i < array.length(); i++) {
			IndexZwgzListFunction ilf = new IndexZwgzListFunction();
			// Each element must be a JSON object; optJSONObject returns null otherwise, and the
			// next line would throw NullPointerException.
			JSONObject obj = array.optJSONObject(i);
			ilf.setCompany(obj.optString("company"));
			ilf.setId(obj.optString("id"));
			ilf.setIndustry(obj.optString("industry"));
			ilf.setWork_region(obj.optString("work_region"));
			ilf.setJob_name(obj.optString("job_name"));
			ilf.setPeople_num(obj.optString("people_num"));
			ilf.setWage(obj.optString("wage"));
			ilf.setWorking_location(obj.optString("working_location"));
			ilf.setPublished_time(obj.optString("published_time"));
			ilf.setJob_desc(obj.optString("job_desc"));
			ilf.setCompany_desc(obj.optString("company_desc"));
			ilf.setCompany_address(obj.optString("company_address"));
			ilf.setCompany_code(obj.optString("company_code"));
			ilf.setEducation(obj.optString("education"));
			ilf.setWork_life(obj.optString("work_life"));
			ilf.setRcode(obj.optString("rcode"));
			ilf.setJob_code(obj.optString("job_code"));

			// Items keep the array's order.
			list.add(ilf);
		}
		return list;
	}

}
