/*
 * A job posting model made of string fields, filled either through its constructors or from JSON
 * text by two static parsers. getObjectFromJson reads one object and getListFromJson reads an
 * array of them, and both use optString, so missing keys become empty strings. The two parsers
 * read different keys: the single-object one fills company_email, company_tel and company_contact
 * but not rcode or job_code. The list one fills rcode and job_code but leaves the three contact
 * fields null.
 */
package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlzJobListModel {
    private String id;
    private String company;
    private String industry;
    private String work_region;
    private String job_name;
    private String people_num;
    private String wage;
    private String working_location;
    private String published_time;
    private String job_desc;
    private String company_address;
    private String company_desc;
    private String company_code;
    private String education;
    private String work_life;
    private String company_tel;
    private String company_contact;
    private String company_email;

    /**
     * rcode and job_code are filled only by getListFromJson, the full constructor and their
     * setters.
     */
    private String rcode;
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

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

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

    /**
     * Leaves every field null; both parsers start from this and set fields one by one.
     */
    public FlzJobListModel() {
    }

    /**
     * Sets eight listing fields only. id, work_region, job_desc, the company address, description
     * and code, work_life, the contact fields, rcode and job_code stay null.
     */
    public FlzJobListModel(String company, String industry, String job_name,
                           String people_num, String wage, String working_location,
                           String published_time, String education) {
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
     * The parameter order differs from the field order: company_desc comes before company_address,
     * and company_email comes before company_tel and company_contact. Callers must pass values in
     * parameter order. Each assignment is by name, so each value lands in the field of the same
     * name.
     */
    public FlzJobListModel(String id, String company, String industry,
                           String work_region, String job_name, String people_num,
                           String wage, String working_location, String published_time,
                           String job_desc, String company_desc, String company_address,
                           String company_code, String education, String work_life,
                           String company_email, String company_tel, String company_contact, String rcode, String job_code) {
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
     * Throws JSONException when jsonData is not the text of a JSON object. Missing keys give ""
     * rather than an exception. rcode and job_code are not read here and stay null.
     */
    public static FlzJobListModel getObjectFromJson(String jsonData) throws JSONException {
        FlzJobListModel ilf = new FlzJobListModel();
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
        ilf.setEducation(obj.optString("education"));
        ilf.setWork_life(obj.optString("work_life"));
        ilf.setCompany_email(obj.optString("company_email"));
        ilf.setCompany_tel(obj.optString("company_tel"));
        ilf.setCompany_contact(obj.optString("company_contact"));
        return ilf;
    }

    /**
     * jsonData must be the text of a JSON array, or JSONException is thrown; an empty array gives
     * an empty list, not null. Each element must be an object: for any other element optJSONObject
     * gives null and the next optString call throws NullPointerException.
     */
    public static List<FlzJobListModel> getListFromJson(String jsonData) throws JSONException {
        List<FlzJobListModel> list = new ArrayList<FlzJobListModel>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            FlzJobListModel ilf = new FlzJobListModel();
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
            // Read only by this parser; company_email, company_tel and company_contact are not
            // read here and stay null.
            ilf.setRcode(obj.optString("rcode"));
            ilf.setJob_code(obj.optString("job_code"));
            list.add(ilf);
        }
        return list;
    }
}
