/*
 * Holds counters and flags for one resource, built from JSON by getResourceTypeModel. That method
 * reads required keys with getBoolean and getString inside one try block, so the first missing or
 * unconvertible key stops parsing, yet the partly filled object is still returned. The counts are
 * kept as strings exactly as read. rid is only ever set through setRid; the parser does not touch
 * it.
 */
package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceTypeModel {

    private String clickCount;
    private String likeCount;
    private String shareCount;
    private String collectCount;
    private String commentCount;
    private boolean resIsLike;
    private boolean resIsShare;
    private boolean resIsCollect;
    private boolean resIsComment;
    private boolean userIsLike;
    private boolean userIsCollect;
    private boolean courseIsEnabled;
    private boolean activityIsEnabled;
    private String contactPhone;
    /**
     * Stays 0 after getResourceTypeModel, so callers that need it must call setRid themselves.
     */
    private int rid;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public boolean getResIsLike() {
        return resIsLike;
    }

    public void setResIsLike(boolean resIsLike) {
        this.resIsLike = resIsLike;
    }

    public boolean isResIsShare() {
        return resIsShare;
    }

    public void setResIsShare(boolean resIsShare) {
        this.resIsShare = resIsShare;
    }

    public boolean isResIsCollect() {
        return resIsCollect;
    }

    public void setResIsCollect(boolean resIsCollect) {
        this.resIsCollect = resIsCollect;
    }

    public boolean isResIsComment() {
        return resIsComment;
    }

    public void setResIsComment(boolean resIsComment) {
        this.resIsComment = resIsComment;
    }

    public boolean isUserIsLike() {
        return userIsLike;
    }

    public void setUserIsLike(boolean userIsLike) {
        this.userIsLike = userIsLike;
    }

    public boolean isUserIsCollect() {
        return userIsCollect;
    }

    public void setUserIsCollect(boolean userIsCollect) {
        this.userIsCollect = userIsCollect;
    }

    public boolean isCourseIsEnabled() {
        return courseIsEnabled;
    }

    public void setCourseIsEnabled(boolean courseIsEnabled) {
        this.courseIsEnabled = courseIsEnabled;
    }

    public boolean isActivityIsEnabled() {
        return activityIsEnabled;
    }

    public void setActivityIsEnabled(boolean activityIsEnabled) {
        this.activityIsEnabled = activityIsEnabled;
    }

    public String getContactPhone() {
        // Only the literal text "null" becomes empty; a field that was never set stays null here.
        return "null".equals(contactPhone)?"":contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Key order matters. If, say, "like_count" is missing, activityIsEnabled and clickCount keep
     * their parsed values, while every later field stays at its default: false for booleans and
     * null for strings. No error reaches the caller beyond the printed stack trace, and an
     * instance is returned even when nothing could be read.
     */
    public static ResourceTypeModel getResourceTypeModel(JSONObject resourceJson){
        ResourceTypeModel typeModel = new ResourceTypeModel();
        try {
            // Read first, so a missing "activity_is_enabled" leaves every other field at its
            // default.
            typeModel.setActivityIsEnabled(resourceJson.getBoolean("activity_is_enabled"));
            typeModel.setClickCount(resourceJson.getString("click_count"));
            typeModel.setLikeCount(resourceJson.getString("like_count"));
            typeModel.setShareCount(resourceJson.getString("share_count"));
            typeModel.setCollectCount(resourceJson.getString("collect_count"));
            typeModel.setCommentCount(resourceJson.getString("comment_count"));
            typeModel.setResIsLike(resourceJson.getBoolean("res_is_like"));
            typeModel.setResIsShare(resourceJson.getBoolean("res_is_share"));
            typeModel.setResIsCollect(resourceJson.getBoolean("res_is_collect"));
            typeModel.setResIsComment(resourceJson.getBoolean("res_is_comment"));
            typeModel.setUserIsLike(resourceJson.getBoolean("user_is_like"));
            typeModel.setUserIsCollect(resourceJson.getBoolean("user_is_collect"));
            typeModel.setCourseIsEnabled(resourceJson.getBoolean("course_is_enabled"));
            // The only optional read: a missing "contact_phone" gives an empty string and cannot
            // throw. Because it comes last, it runs only when every required key was found.
            typeModel.setContactPhone(resourceJson.optString("contact_phone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return typeModel;
    }
}
