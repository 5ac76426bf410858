/*
 * Models one activity with an id, title and link, and builds lists of them from a JSON array.
 * getActivityListFromJson calls getActivityInfoFromJson once per index.
 */
package com.sh.labor.book.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInfo {
    private int id;
    private String activityTitle;//活动名称
    private String activityUrl;//详情链接

    public ActivityInfo() {

    }

    public ActivityInfo(int id, String activityTitle, String activityUrl) {
        this.id = id;
        this.activityTitle = activityTitle;
        this.activityUrl = activityUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * The result has exactly as many entries as the array has elements. An element that is not an
     * object still adds an ActivityInfo with id 0 and a null title and link. So [{"id":1},7] gives
     * two entries, the second blank.
     */
    public static List<ActivityInfo> getActivityListFromJson(JSONArray jsonArray) {
        List<ActivityInfo> activityInfo = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject info = jsonArray.optJSONObject(i);
            activityInfo.add(getActivityInfoFromJson(info));
        }
        return activityInfo;
    }

    public static ActivityInfo getActivityInfoFromJson(JSONObject jsonObject) {
        ActivityInfo activityInfo = new ActivityInfo();
        // A null object gives a blank instance rather than null, which keeps list positions
        // aligned with the array.
        if (jsonObject != null) {
            activityInfo.setId(jsonObject.optInt("id"));
            activityInfo.setActivityTitle(jsonObject.optString("activityTitle"));
            activityInfo.setActivityUrl(jsonObject.optString("activityUrl"));
        }
        return activityInfo;
    }
}
