/*
 * Models one activity entry and turns JSON into instances. getActivityInfo maps a single object
 * onto a new instance, and getActivityListAsJson walks an array and calls it for each object
 * element. All reads use opt getters, so absent keys become 0 or an empty string instead of
 * raising errors. The first nine fields are package-private and the later ones private, so
 * same-package code can reach the first group directly.
 */
package com.sh.labor.book.model.hlg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewestActivityInfo {
    String id;
    String activity_img;
    String activity_name;
    String activity_link;
    String enlist_end_time;
    String activity_cost;
    int is_news;
    int activity_content;
    int number;
    /**
     * progressType is filled from the activity_status key, not from a key with its own name.
     */
    private String progressType;
    private String type;
    private String lookCount;
    /**
     * hide comes from activity_hide as an int, and is 0 when the key is absent.
     */
    private int hide;
    private String address;


    public NewestActivityInfo() {

    }

    /**
     * Fills only the nine package-private fields. progressType, type, lookCount and address stay
     * null, and hide stays 0.
     */
    public NewestActivityInfo(String id, String activity_img, String activity_name, String activity_link, String enlist_end_time, String activity_cost, int is_news, int activity_content, int number) {
        this.id = id;
        this.activity_img = activity_img;
        this.activity_name = activity_name;
        this.activity_link = activity_link;
        this.enlist_end_time = enlist_end_time;
        this.activity_cost = activity_cost;
        this.is_news = is_news;
        this.activity_content = activity_content;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Maps the literal text "null" to an empty string so it is not shown as a name. A real null
     * reference is returned as null, and any other text is returned unchanged.
     */
    public String getActivity_name() {
        return "null".equals(activity_name) ? "" : activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_link() {
        return activity_link;
    }

    public void setActivity_link(String activity_link) {
        this.activity_link = activity_link;
    }

    public String getEnlist_end_time() {
        return enlist_end_time;
    }

    public void setEnlist_end_time(String enlist_end_time) {
        this.enlist_end_time = enlist_end_time;
    }

    public String getActivity_cost() {
        return activity_cost;
    }

    public void setActivity_cost(String activity_cost) {
        this.activity_cost = activity_cost;
    }

    public int getIs_news() {
        return is_news;
    }

    public void setIs_news(int is_news) {
        this.is_news = is_news;
    }

    public int getActivity_content() {
        return activity_content;
    }

    public void setActivity_content(int activity_content) {
        this.activity_content = activity_content;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getProgressType() {
        return progressType;
    }

    public void setProgressType(String progressType) {
        this.progressType = progressType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLookCount() {
        return lookCount;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Reads twelve keys into a fresh instance. type and lookCount are not read here, so they stay
     * null until a setter is called. The object passed in must be non-null.
     */
    public static NewestActivityInfo getActivityInfo(JSONObject activityObject) {
        NewestActivityInfo newestActivityInfo = new NewestActivityInfo();
        newestActivityInfo.setId(activityObject.optString("id"));
        newestActivityInfo.setActivity_img(activityObject.optString("activity_img"));
        newestActivityInfo.setActivity_name(activityObject.optString("activity_name"));
        newestActivityInfo.setActivity_link(activityObject.optString("activity_link"));
        newestActivityInfo.setActivity_cost(activityObject.optString("activity_cost"));
        newestActivityInfo.setEnlist_end_time(activityObject.optString("enlist_end_time"));
        newestActivityInfo.setActivity_content(activityObject.optInt("activity_content"));
        newestActivityInfo.setIs_news(activityObject.optInt("is_news"));
        newestActivityInfo.setNumber(activityObject.optInt("number"));
        newestActivityInfo.setProgressType(activityObject.optString("activity_status"));
        newestActivityInfo.setHide(activityObject.optInt("activity_hide"));
        newestActivityInfo.setAddress(activityObject.optString("activity_address"));
        return newestActivityInfo;
    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements, so callers must
     * check for null. Elements that are not JSON objects are skipped, so a three-element array
     * holding two objects and one string yields a list of two.
     */
    public static List<NewestActivityInfo> getActivityListAsJson(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<NewestActivityInfo> newestActivityInfos = new ArrayList<>();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject activityObject = jsonArray.optJSONObject(index);
            if (activityObject != null) {
                newestActivityInfos.add(getActivityInfo(activityObject));
            }
        }
        return newestActivityInfos;
    }
}
