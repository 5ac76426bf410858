/*
 * Holds one banner's id, image, link and name. getBannerInfo builds one from a JSON object by
 * reading those four keys with optString, so a missing key becomes an empty string.
 */
package com.sh.labor.book.model.hlg;

import org.json.JSONObject;

public class NewestBanner {

    String id;
    String activity_img;
    String activity_link;
    /**
     * activityName is read from the activity_name key. The three-argument constructor does not set
     * it, so it stays null there.
     */
    String activityName;


    public NewestBanner() {

    }

    public NewestBanner(String id, String activity_img, String activity_link) {
        this.id = id;
        this.activity_img = activity_img;
        this.activity_link = activity_link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * The object must be non-null. Any other input yields a banner, and an empty object gives four
     * empty strings.
     */
    public static NewestBanner getBannerInfo(JSONObject bannerObject) {
        NewestBanner newestBanner = new NewestBanner();
        newestBanner.setId(bannerObject.optString("id"));
        newestBanner.setActivity_img(bannerObject.optString("activity_img"));
        newestBanner.setActivity_link(bannerObject.optString("activity_link"));
        newestBanner.setActivityName(bannerObject.optString("activity_name"));
        return newestBanner;
    }
}
