/*
 * Turns activity sign-up records from three JSON shapes into one common model. Each shape has its
 * own static parser, paired with a list parser that applies it to each element in turn. The shapes
 * fill different subsets of fields, so which fields keep Java defaults (null or 0) depends on the
 * parser that built the model. Only getJoinModelAsJson sets typeId and activeCategoryId, only
 * getPyqJoinModelAsJson sets groupId, and getHlgJoinModelAsJson leaves joinEndTimeStr unset.
 */
package com.sh.labor.book.model.my;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getJoinModelAsJson{
 * "active_id": 活动编号,
 * "active_category_id": 活动类别,
 * "active_title": 活动标题,
 * "active_file_url": 活动图片url,
 * "limit_number": 限制人数,
 * "registered_number": 已报名数量,
 * "regis_tration_end_time": 报名截止时间,
 * "regis_tration_end_time_str": 报名截止时间字符串显示,
 * "detail_url": 详情url,
 * "type_id": 活动类别
 * }
 * <p>
 * getPyqJoinModelAsJson
 * {
 * "active_title": 活动标题,
 * "jz_dt": 报名截止时间,
 * "jz_dt_str": 报名截止时间字符串显示,
 * "bm_muns": 限制人数,
 * "ybm_nums": 已报名数量,
 * "img_urls": 活动图片url,
 * "group_id": 组织id,
 * "active_code": 活动编码
 * }
 * <p>
 * 活力港{
 * "id": 活动编号,
 * "activity_img": 活动图片url,
 * "activity_name": 活动名称,
 * "activity_link": 活动链接,
 * "enlist_end_time": 报名截止时间,
 * "number": 已报名数量,
 * "activity_content": 活动人数
 * }
 */
public class MyJoinHdModel {
    //活动类别
    private int typeId;
    //活动code
    private String activeId;
    //活动分类
    private String activeCategoryId;
    //活动名称
    private String activeTitle;
    //活动图片
    private String activeFileUrl;
    //人数限制
    private int limitNumber;
    //已报名人数
    private int joinNumber;
    //报名结束时间
    private String joinEndTime;
    //报名结束时间-显示
    private String joinEndTimeStr;
    //活动路径
    private String detailUrl;
    /**
     * Set only by getPyqJoinModelAsJson; the other parsers leave it null.
     */
    private String groupId;

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveCategoryId() {
        return activeCategoryId;
    }

    public void setActiveCategoryId(String activeCategoryId) {
        this.activeCategoryId = activeCategoryId;
    }

    public String getActiveTitle() {
        return activeTitle;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }

    public String getActiveFileUrl() {
        return activeFileUrl;
    }

    public void setActiveFileUrl(String activeFileUrl) {
        this.activeFileUrl = activeFileUrl;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    public String getJoinEndTime() {
        return joinEndTime;
    }

    public void setJoinEndTime(String joinEndTime) {
        this.joinEndTime = joinEndTime;
    }

    public String getJoinEndTimeStr() {
        return joinEndTimeStr;
    }

    public void setJoinEndTimeStr(String joinEndTimeStr) {
        this.joinEndTimeStr = joinEndTimeStr;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns null for a null object. The ids are read with optInt and turned into text, so an
     * active_id of 12 becomes "12", and a missing or non-numeric one becomes "0". String fields
     * missing from the object come back as empty strings.
     */
    public static MyJoinHdModel getJoinModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MyJoinHdModel model = new MyJoinHdModel();
        model.setActiveId(object.optInt("active_id") + "");
        model.setActiveCategoryId(object.optInt("active_category_id") + "");
        model.setActiveTitle(object.optString("active_title"));
        model.setActiveFileUrl(object.optString("active_file_url"));
        model.setLimitNumber(object.optInt("limit_number"));
        model.setJoinNumber(object.optInt("registered_number"));
        model.setJoinEndTime(object.optString("regis_tration_end_time"));
        model.setJoinEndTimeStr(object.optString("regis_tration_end_time_str"));
        model.setDetailUrl(object.optString("detail_url"));
        model.setTypeId(object.optInt("type_id"));
        return model;
    }

    /**
     * Returns null rather than an empty list when the array is null or has no elements.
     * optJSONObject reads an element that is not a JSON object as null, and getJoinModelAsJson
     * then returns null, so the list can hold null entries at those positions.
     */
    public static List<MyJoinHdModel> getJoinModelListAsJson(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<MyJoinHdModel> mList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            mList.add(getJoinModelAsJson(arr.optJSONObject(i)));
        }
        return mList;
    }

    /**
     * Reads the second shape. active_code goes into activeId as text, while group_id is read as an
     * int and stored as text, so a missing group_id yields "0". detailUrl, typeId and
     * activeCategoryId are not set.
     */
    public static MyJoinHdModel getPyqJoinModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MyJoinHdModel model = new MyJoinHdModel();
        model.setActiveTitle(object.optString("active_title"));
        model.setGroupId(object.optInt("group_id") + "");
        model.setActiveId(object.optString("active_code"));
        model.setJoinNumber(object.optInt("ybm_nums"));
        model.setLimitNumber(object.optInt("bm_muns"));

        model.setJoinEndTimeStr(object.optString("jz_dt_str"));
        model.setJoinEndTime(object.optString("jz_dt"));

        model.setActiveFileUrl(object.optString("img_urls"));

        return model;
    }

    /**
     * Same null and empty-array handling as getJoinModelListAsJson, using the second-shape parser
     * for each element.
     */
    public static List<MyJoinHdModel> getPyqJoinModelListAsJson(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<MyJoinHdModel> mList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            mList.add(getPyqJoinModelAsJson(arr.optJSONObject(i)));
        }
        return mList;
    }

    /**
     * Reads the third shape. id is taken with optString, so it keeps its text form. The
     * participant limit comes from activity_content. joinEndTimeStr, typeId, groupId and
     * activeCategoryId stay unset.
     */
    public static MyJoinHdModel getHlgJoinModelAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MyJoinHdModel model = new MyJoinHdModel();

        model.setActiveId(object.optString("id"));
        model.setActiveFileUrl(object.optString("activity_img"));
        model.setActiveTitle(object.optString("activity_name"));
        model.setDetailUrl(object.optString("activity_link"));
        model.setJoinEndTime(object.optString("enlist_end_time"));
        model.setJoinNumber(object.optInt("number"));
        model.setLimitNumber(object.optInt("activity_content"));

        return model;
    }

    /**
     * Same null and empty-array handling as getJoinModelListAsJson, using the third-shape parser
     * for each element.
     */
    public static List<MyJoinHdModel> getHlgJoinModelListAsJson(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;
        }
        List<MyJoinHdModel> mList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            mList.add(getHlgJoinModelAsJson(arr.optJSONObject(i)));
        }
        return mList;
    }

}
