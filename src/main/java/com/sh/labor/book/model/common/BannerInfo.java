/*
 * Holds one banner entry and builds it from org.json data through three static parsers that read
 * different key sets. getBannerListFromJson hands each array element to getBannerInfo, which reads
 * validate_mode. getFljBannerInfo reads select_type in its place. getYjtContentListAsJson builds
 * entries inline from img_url and html_url and turns numeric ids into strings. Every field is
 * plain mutable state, so later setter calls overwrite whatever a parser filled in.
 */
package com.sh.labor.book.model.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerInfo {
    private String id;
    private String type;
    private String title;
    private String cover;
    private String detailUrl;
    /**
     * Filled only by getFljBannerInfo; entries from the other parsers keep the default 0.
     */
    private int select_type;
    /**
     * Filled only by getBannerInfo through optInt, which gives 0 when the key is missing or not
     * numeric.
     */
    private int validateMode;
    /**
     * None of the parsers here set this; it changes only through setYaoDai.
     */
    private boolean isYaoDai;

    public BannerInfo() {

    }

    public BannerInfo(String title, String detailUrl, String cover) {
        this.title = title;
        this.detailUrl = detailUrl;
        this.cover = cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getSelect_type() {
        return select_type;
    }

    public void setSelect_type(int select_type) {
        this.select_type = select_type;
    }

    public boolean isYaoDai() {
        return isYaoDai;
    }

    public void setYaoDai(boolean yaoDai) {
        isYaoDai = yaoDai;
    }

    public int getValidateMode() {
        return validateMode;
    }

    public void setValidateMode(int validateMode) {
        this.validateMode = validateMode;
    }

    public BannerInfo(String id, String title, String type, String cover,
                      String detailUrl) {
        super();
        this.id = id;
        this.title = title;
        this.type = type;
        this.cover = cover;
        this.detailUrl = detailUrl;
    }


    /**
     * A null array gives null, but an empty array gives an empty list, unlike
     * getYjtContentListAsJson. Each index adds one entry even when the element is not an object.
     * optJSONObject then yields null and getBannerInfo returns a blank BannerInfo, so the list
     * size equals the array length.
     */
    public static List<BannerInfo> getBannerListFromJson(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tempObj = jsonArray.optJSONObject(i);
            bannerInfos.add(getBannerInfo(tempObj));
        }
        return bannerInfos;
    }

    /**
     * Never returns null. Missing string keys become "" through optString, and validate_mode
     * becomes 0.
     */
    public static BannerInfo getBannerInfo(JSONObject json) {
        BannerInfo info = new BannerInfo();
        if (json != null) {
            info.setId(json.optString("id"));
            info.setTitle(json.optString("title"));
            info.setCover(json.optString("cover"));
            info.setDetailUrl(json.optString("detail_url"));
            info.setType(json.optString("type"));
            info.setValidateMode(json.optInt("validate_mode"));
        }
        return info;
    }

    /**
     * 签到获取Banner
     */
    public static BannerInfo getFljBannerInfo(JSONObject json) {
        // Reads the same keys as getBannerInfo, except that select_type is read in place of
        // validate_mode.
        BannerInfo info = new BannerInfo();
        if (json != null) {
            info.setId(json.optString("id"));
            info.setTitle(json.optString("title"));
            info.setCover(json.optString("cover"));
            info.setDetailUrl(json.optString("detail_url"));
            info.setType(json.optString("type"));
            info.setSelect_type(json.optInt("select_type"));
        }
        return info;
    }

    /**
     * Both a null array and an empty array give null. Elements that are not objects are skipped,
     * so the list can be shorter than the array.
     */
    public static List<BannerInfo> getYjtContentListAsJson(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();
        JSONObject obj = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                BannerInfo bi = new BannerInfo();
                // optInt plus concatenation turns 12 into "12", and a missing or non-numeric value
                // into "0", so id and type are never "" here.
                bi.setId(obj.optInt("id") + "");
                bi.setType(obj.optInt("type") + "");
                bi.setTitle(obj.optString("title"));
                // This shape keeps the image and link under img_url and html_url instead of cover
                // and detail_url.
                bi.setCover(obj.optString("img_url"));
                bi.setDetailUrl(obj.optString("html_url"));
                bannerInfos.add(bi);
            }
        }
        return bannerInfos;
    }
}
