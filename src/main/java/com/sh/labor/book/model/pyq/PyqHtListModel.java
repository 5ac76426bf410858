/*
 * Represents one feed item for a multi-layout list: getItemType returns resType, so the layout an
 * adapter picks follows directly from how a parser set it. Each static parser reads a different
 * JSON shape (feed items, new topics, my topics, recently browsed, collected) but applies the same
 * rule: TEMP_0 when the item's image array is absent or empty, otherwise TEMP_1 with the first
 * image as contentRightImg. Counts arrive as ints and are stored as text, and every list parser
 * returns null rather than an empty list for a null or empty array.
 */
package com.sh.labor.book.model.pyq;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PyqHtListModel implements MultiItemEntity
{
    /**
     * The parsers below set resType to one of these two template values.
     */
    public static final int TEMP_0 = 0;//无图模板布局
    public static final int TEMP_1 = 1;//右图模板布局
    private String time;
    private String content;
    private String groupImgUrl;
    private String groupName;
    /**
     * Stored as text from the int key upote_nums in each parser: 15 becomes "15" and a missing key
     * becomes "0".
     */
    private String zanCount;
    /**
     * Parsers set it only alongside TEMP_1 and leave it null for TEMP_0.
     */
    private String contentRightImg;
    /**
     * Doubles as the item type returned by getItemType; the parsers only ever assign TEMP_0 or
     * TEMP_1.
     */
    private int resType;
    private String code;
    /**
     * Parsers store the int group_id as text, so an absent key gives "0"; getModelAsJson does not
     * set it, leaving null.
     */
    private String groupId;
    private String commentCount;
    /**
     * Only getMyThemeListData sets this, from member_id.
     */
    private int fbId;
    /**
     * Only getModelAsJson sets this, explicitly to false, which matches the field default.
     */
    private boolean isChecked;

    /**
     * Set from info_type by the recent-browse and collect parsers only; 0 otherwise.
     */
    private int infoType;

    public PyqHtListModel()
    {

    }

    /**
     * The caller supplies resType directly; count is stored as zanCount and contentRightImg stays
     * null.
     */
    public PyqHtListModel(String time, String content, int resType, String groupImgUrl, String groupName, String count)
    {
        this.time = time;
        this.content = content;
        this.resType = resType;
        this.groupImgUrl = groupImgUrl;
        this.groupName = groupName;
        this.zanCount = count;
    }

    /**
     * Same as the six-argument form plus url as contentRightImg; resType is not checked against
     * whether url is set.
     */
    public PyqHtListModel(String time, String content, int resType, String groupImgUrl, String groupName, String count, String url)
    {
        this.resType = resType;
        this.time = time;
        this.content = content;
        this.groupImgUrl = groupImgUrl;
        this.groupName = groupName;
        this.zanCount = count;
        this.contentRightImg = url;
    }

    public int getResType()
    {
        return resType;
    }

    public void setResType(int resType)
    {
        this.resType = resType;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getGroupImgUrl()
    {
        return groupImgUrl;
    }

    public void setGroupImgUrl(String groupImgUrl)
    {
        this.groupImgUrl = groupImgUrl;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getZanCount()
    {
        return zanCount;
    }

    public void setZanCount(String zanCount)
    {
        this.zanCount = zanCount;
    }

    public String getContentRightImg()
    {
        return contentRightImg;
    }

    public void setContentRightImg(String contentRightImg)
    {
        this.contentRightImg = contentRightImg;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Gives resType as the multi-item type, so the layout choice is fixed at the moment a parser
     * or constructor sets resType.
     */
    @Override
    public int getItemType()
    {
        return resType;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getCommentCount()
    {
        return commentCount;
    }

    public void setCommentCount(String commentCount)
    {
        this.commentCount = commentCount;
    }

    public int getFbId()
    {
        return fbId;
    }

    public void setFbId(int fbId)
    {
        this.fbId = fbId;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }

    public int getInfoType()
    {
        return infoType;
    }

    public void setInfoType(int infoType)
    {
        this.infoType = infoType;
    }

    public static PyqHtListModel getModelAsJson(JSONObject object)
    {
        PyqHtListModel model = null;

        if (object == null) {
            model = null;
        } else {
            model = new PyqHtListModel();
            model.setContent(object.optString("info_title"));
            // Example: an img_list of two URLs gives TEMP_1 with the first URL as contentRightImg;
            // a missing key, a non-array value or an empty array gives TEMP_0.
            if (object.optJSONArray("img_list") == null || object.optJSONArray("img_list").length() == 0) {
                model.setResType(TEMP_0);
            } else {
                model.setResType(TEMP_1);
                model.setContentRightImg(object.optJSONArray("img_list").optString(0));
            }

            // Author avatar and name from the member_* keys go into the group image and name
            // fields, which the topic parsers fill from group_* keys instead.
            model.setGroupImgUrl(object.optString("member_heard_img"));
            model.setGroupName(object.optString("member_name"));
            model.setTime(object.optString("info_date_str"));
            model.setZanCount(object.optInt("upote_nums") + "");
            model.setCode(object.optString("info_code"));
            model.setChecked(false);
        }

        return model;
    }

    public static List<PyqHtListModel> getListModelAsJson(JSONArray array)
    {
        List<PyqHtListModel> list = null;
        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements become null entries, unlike the topic, browse and collect
                // parsers, which skip them.
                list.add(getModelAsJson(array.optJSONObject(i)));
            }
        }

        return list;
    }

    public static List<PyqHtListModel> getNewThemeListData(JSONArray array)
    {
        List<PyqHtListModel> list = null;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for non-object elements, which this check skips, so the
                // list has no null entries.
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // A fresh model per object, so fields not set here, such as commentCount and
                    // fbId, stay null or 0.
                    PyqHtListModel m = new PyqHtListModel();

                    // Topic items use topic_code and topic_title in place of info_code and
                    // info_title, and take images from img_urls.
                    m.setCode(obj.optString("topic_code"));
                    m.setContent(obj.optString("topic_title"));
                    m.setGroupId(obj.optInt("group_id") + "");
                    m.setTime(obj.optString("publish_date_str"));
                    m.setZanCount(obj.optInt("upote_nums") + "");
                    if (obj.optJSONArray("img_urls") == null || obj.optJSONArray("img_urls").length() == 0) {
                        m.setResType(TEMP_0);
                    } else {
                        m.setResType(TEMP_1);
                        m.setContentRightImg(obj.optJSONArray("img_urls").optString(0));
                    }
                    m.setGroupName(obj.optString("group_name"));
                    m.setGroupImgUrl(obj.optString("group_img_url"));

                    list.add(m);
                }
            }
        }

        return list;

    }

    public static List<PyqHtListModel> getMyThemeListData(JSONArray array)
    {
        List<PyqHtListModel> list = null;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    PyqHtListModel m = new PyqHtListModel();

                    m.setCode(obj.optString("topic_code"));
                    m.setContent(obj.optString("topic_title"));
                    m.setGroupId(obj.optInt("group_id") + "");
                    m.setTime(obj.optString("publish_date_str"));
                    m.setZanCount(obj.optInt("upote_nums") + "");
                    if (obj.optJSONArray("img_urls") == null || obj.optJSONArray("img_urls").length() == 0) {
                        m.setResType(TEMP_0);
                    } else {
                        m.setResType(TEMP_1);
                        m.setContentRightImg(obj.optJSONArray("img_urls").optString(0));
                    }
                    m.setGroupName(obj.optString("group_name"));
                    m.setGroupImgUrl(obj.optString("group_img_url"));
                    // Beyond the new-topic fields, my-topic items also carry a comment count as
                    // text and the member_id stored as fbId.
                    m.setCommentCount(obj.optInt("comment_nums") + "");
                    m.setFbId(obj.optInt("member_id"));

                    list.add(m);
                }
            }
        }

        return list;
    }

    public static List<PyqHtListModel> getRecentBrowseListData(JSONArray array)
    {
        List<PyqHtListModel> list = null;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    PyqHtListModel m = new PyqHtListModel();

                    m.setCode(obj.optString("info_code"));
                    m.setContent(obj.optString("info_title"));
                    m.setInfoType(obj.optInt("info_type"));
                    m.setGroupId(obj.optInt("group_id") + "");
                    // Browse time comes from the Last_date key, with a capital L, not from
                    // publish_date_str.
                    m.setTime(obj.optString("Last_date"));
                    m.setZanCount(obj.optInt("upote_nums") + "");
                    // Images come from info_img_url here but from info_imgs in the collect parser;
                    // the first element is used either way.
                    if (obj.optJSONArray("info_img_url") == null || obj.optJSONArray("info_img_url").length() == 0) {
                        m.setResType(TEMP_0);
                    } else {
                        m.setResType(TEMP_1);
                        m.setContentRightImg(obj.optJSONArray("info_img_url").optString(0));
                    }
                    m.setGroupName(obj.optString("group_name"));
                    m.setGroupImgUrl(obj.optString("group_img"));

                    list.add(m);
                }
            }
        }

        return list;
    }

    public static List<PyqHtListModel> getMyPyqCollectListAsJson(JSONArray array) {
        List<PyqHtListModel> list = null;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    PyqHtListModel m = new PyqHtListModel();

                    m.setCode(obj.optString("info_code"));
                    m.setContent(obj.optString("info_title"));
                    m.setInfoType(obj.optInt("info_type"));
                    m.setGroupId(obj.optInt("group_id") + "");
                    if (obj.optJSONArray("info_imgs") == null || obj.optJSONArray("info_imgs").length() == 0) {
                        m.setResType(TEMP_0);
                    } else {
                        m.setResType(TEMP_1);
                        m.setContentRightImg(obj.optJSONArray("info_imgs").optString(0));
                    }
                    m.setGroupName(obj.optString("group_name"));
                    m.setGroupImgUrl(obj.optString("group_img"));
                    // Collected items read their date from publish_date_str, like the topic
                    // parsers.
                    m.setTime(obj.optString("publish_date_str"));
                    m.setZanCount(obj.optInt("upote_nums") + "");

                    list.add(m);
                }
            }
        }

        return list;
    }
}
