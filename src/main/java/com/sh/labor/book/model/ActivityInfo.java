/*
 * Holds one activity entry read from a JSON object by getActivityInfo, and as a MultiItemEntity it
 * reports the same item type for every instance.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfo implements MultiItemEntity {
    private String id;
    private String categoryId;
    private String title;
    private String fileUrl;
    private String linkUrl;
    private String detailUrl;
    private int browseCount;
    private String lastUpdateDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getLastUpdateDateTime() {
        return lastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        this.lastUpdateDateTime = lastUpdateDateTime;
    }

    /**
     * Fixed at 0, so every ActivityInfo uses a single view type in a multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Reads the keys in order with getInt and getString, which throw when a key is missing. The
     * exception is caught, so a partly filled object is returned and the method never returns
     * null. For example, if "FileUrl" is missing, browseCount, categoryId and detailUrl are set,
     * while fileUrl, id, linkUrl, lastUpdateDateTime and title stay null.
     */
    public static ActivityInfo getActivityInfo(JSONObject object) {
        ActivityInfo activityInfo = new ActivityInfo();
        try {
            activityInfo.setBrowseCount(object.getInt("BrowseCount"));
            activityInfo.setCategoryId(object.getString("CategoryId"));
            activityInfo.setDetailUrl(object.getString("Detail_Url"));
            activityInfo.setFileUrl(object.getString("FileUrl"));
            activityInfo.setId(object.getString("Id"));
            activityInfo.setLinkUrl(object.getString("LinkUrl"));
            activityInfo.setLastUpdateDateTime(object.getString("LastUpdateDateTime"));
            activityInfo.setTitle(object.getString("Title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activityInfo;
    }
}
