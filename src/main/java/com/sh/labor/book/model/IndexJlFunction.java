/*
 * Holds one personal resume record of seventeen fields. It is filled either through the all-field
 * constructor or by getObjectFromJson from a server JSON object. sex and job_status are int codes,
 * and every other field is a String, including the date, contact and experience fields. The class
 * has no logic beyond access and parsing, and the values of the two codes are not defined here.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 个人简历实体
 */

public class IndexJlFunction {
	private String rcode;
	private String full_name;
	/**
	 * An int code that getObjectFromJson reads with optInt, so a missing or non-numeric value
	 * becomes 0; job_status is handled the same way.
	 */
	private int sex;
	/**
	 * Kept as the text that was received; no date parsing happens in this class.
	 */
	private String birth_day;
	private String mobile;
	private String telephone;
	private String registered;
	private String residence;
	private String working_life;
	private String id_card;
	private String email;
	private int job_status;
	private String highest_degree;
	private String political_landscape;
	private String language_class;
	private String intention;
	private String work_experience;
	
	
	/**
	 * Leaves every String null and both int codes 0 until the setters run.
	 */
	public IndexJlFunction(){
		
	}
	
	/**
	 * Arguments follow field order, with sex third and job_status twelfth. Swapping two String
	 * arguments still compiles, so check the order at each call.
	 */
	public IndexJlFunction(String rcode, String full_name, int sex,
			String birth_day, String mobile, String telephone,
			String registered, String residence, String working_life,
			String id_card, String email, int job_status,
			String highest_degree, String political_landscape,
			String language_class, String intention, String work_experience) {
		this.rcode = rcode;
		this.full_name = full_name;
		this.sex = sex;
		this.birth_day = birth_day;
		this.mobile = mobile;
		this.telephone = telephone;
		this.registered = registered;
		this.residence = residence;
		this.working_life = working_life;
		this.id_card = id_card;
		this.email = email;
		this.job_status = job_status;
		this.highest_degree = highest_degree;
		this.political_landscape = political_landscape;
		this.language_class = language_class;
		this.intention = intention;
		this.work_experience = work_experience;
	}

	public String getRcode() {
		return rcode;
	}

	public void setRcode(String rcode) {
		this.rcode = rcode;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public void setBirth_day(String birth_day) {
		this.birth_day = birth_day;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	public String getWorking_life() {
		return working_life;
	}

	public void setWorking_life(String working_life) {
		this.working_life = working_life;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getJob_status() {
		return job_status;
	}

	public void setJob_status(int job_status) {
		this.job_status = job_status;
	}

	public String getHighest_degree() {
		return highest_degree;
	}

	public void setHighest_degree(String highest_degree) {
		this.highest_degree = highest_degree;
	}

	public String getPolitical_landscape() {
		return political_landscape;
	}

	public void setPolitical_landscape(String political_landscape) {
		this.political_landscape = political_landscape;
	}

	public String getLanguage_class() {
		return language_class;
	}

	public void setLanguage_class(String language_class) {
		this.language_class = language_class;
	}
	


	public String getIntention() {
		return intention;
	}

	public void setIntention(String intention) {
		this.intention = intention;
	}

	public String getWork_experience() {
		return work_experience;
	}

	public void setWork_experience(String work_experience) {
		this.work_experience = work_experience;
	}

	public static IndexJlFunction getObjectFromJson(String jsonData) throws JSONException{
		IndexJlFunction ilf = new IndexJlFunction();
		// This is the only line here that can throw: malformed text raises JSONException, while
		// the opt calls below do not throw for missing keys.
		JSONObject obj = new JSONObject(jsonData);
		// Each JSON key is the field name itself. A missing string key gives "" rather than null,
		// so an object built here has no null fields, unlike one from the no-argument constructor.
		ilf.setRcode(obj.optString("rcode"));
		ilf.setFull_name(obj.optString("full_name"));
		// optInt also accepts a numeric string such as "1".
		ilf.setSex(obj.optInt("sex"));
		ilf.setBirth_day(obj.optString("birth_day"));
		ilf.setMobile(obj.optString("mobile"));
		ilf.setTelephone(obj.optString("telephone"));
		ilf.setRegistered(obj.optString("registered"));
		ilf.setResidence(obj.optString("residence"));
		ilf.setWorking_life(obj.optString("working_life"));
		ilf.setId_card(obj.optString("id_card"));
		ilf.setEmail(obj.optString("email"));
		ilf.setJob_status(obj.optInt("job_status"));
		ilf.setHighest_degree(obj.optString("highest_degree"));
		ilf.setPolitical_landscape(obj.optString("political_landscape"));
		ilf.setLanguage_class(obj.optString("language_class"));
		ilf.setIntention(obj.optString("intention"));
		ilf.setWork_experience(obj.optString("work_experience"));
		
		return ilf;
	}

	
}
