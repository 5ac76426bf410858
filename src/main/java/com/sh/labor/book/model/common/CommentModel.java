package com.sh.labor.book.model.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 评论类
public class CommentModel {
    private String plHeadImg;   // 评论人头像
    private String plName;  // 评论人名称
    private String plTime;  // 评论时间
    private String plContent;   // 评论内容
    private String twoPlName;   // 二级评论人名称
    private String twoPlContent;    // 二级评论内容
    /**
     * Kept as text; both parsers build it from optInt, so a missing count shows as "0".
     */
    private String dzCount; // 点赞数
    /**
     * Set only by the six-argument constructor or setImgs; both JSON parsers leave it null.
     */
    private List<String> imgs;// 评论图片
    private String id;

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    // 点赞状态
    private int isZan;

    public CommentModel() {
    }

    /**
     * The arguments here come as time then content, while the six-argument constructor takes
     * content before time. Calls must be reordered when switching between them.
     */
    public CommentModel(String plHeadImg, String plName, String plTime,
                        String plContent, String twoPlName, String twoPlContent, String dzCount) {
        this.plHeadImg = plHeadImg;
        this.plName = plName;
        this.plTime = plTime;
        this.plContent = plContent;
        this.twoPlName = twoPlName;
        this.twoPlContent = twoPlContent;
        this.dzCount = dzCount;
    }

    /**
     * Leaves twoPlName and twoPlContent null, so views that show the nested reply must handle
     * null.
     */
    public CommentModel(String plHeadImg, String plName, String plContent, String plTime, String dzCount,List<String> imgs) {
        this.plHeadImg = plHeadImg;
        this.plName = plName;
        this.plContent = plContent;
        this.plTime = plTime;
        this.dzCount = dzCount;
        this.imgs = imgs;
    }
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
    public String getPlHeadImg() {
        return plHeadImg;
    }

    public void setPlHeadImg(String plHeadImg) {
        this.plHeadImg = plHeadImg;
    }

    public String getPlName() {
        return plName;
    }

    public void setPlName(String plName) {
        this.plName = plName;
    }

    public String getPlContent() {
        return plContent;
    }

    public void setPlContent(String plContent) {
        this.plContent = plContent;
    }

    public String getPlTime() {
        return plTime;
    }

    public void setPlTime(String plTime) {
        this.plTime = plTime;
    }

    public String getTwoPlName() {
        return twoPlName;
    }

    public void setTwoPlName(String twoPlName) {
        this.twoPlName = twoPlName;
    }

    public String getTwoPlContent() {
        return twoPlContent;
    }

    public void setTwoPlContent(String twoPlContent) {
        this.twoPlContent = twoPlContent;
    }

    public String getDzCount() {
        return dzCount;
    }

    public void setDzCount(String dzCount) {
        this.dzCount = dzCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null or empty array gives null. An element that is not an object makes getCommentObjAsJson
     * return null, and that null is still added, so the list can hold null entries.
     */
    public static List<CommentModel> getCommentListAsJson(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<CommentModel> models = new ArrayList<CommentModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            models.add(getCommentObjAsJson(jsonArray.optJSONObject(i)));
        }
        return models;
    }

    /**
     * Every string field uses optString, so a missing key gives "" rather than null.
     */
    public static CommentModel getCommentObjAsJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        CommentModel model = new CommentModel();
        model.setId(obj.optString("id"));
        model.setPlName(obj.optString("comm_uname"));
        // For example, upvote_num 5 gives "5", and an absent key gives "0".
        model.setDzCount(obj.optInt("upvote_num") + "");
        model.setPlContent(obj.optString("comm_content"));
        model.setPlHeadImg(obj.optString("comm_uavatar"));
        model.setPlTime(obj.optString("comm_time"));
        model.setTwoPlContent(obj.optString("reply_content"));
        model.setTwoPlName(obj.optString("reply_uname"));
        model.setIsZan(obj.optInt("is_upvote"));
        return model;
    }

    /**
     * In this shape, plContent comes from bereply_content and this comment's own comment_content
     * goes into twoPlContent, while twoPlName is bereply_name. The two slots are filled crosswise
     * to the key names, and display code relies on that mapping.
     */
    public static CommentModel getHtCommentAsJson(JSONObject obj) {

        if (obj == null) {
            return null;
        }
        CommentModel m = new CommentModel();
        // The key is read as upote_nums, and optInt turns it into text with "0" for a missing
        // value.
        m.setDzCount(obj.optInt("upote_nums") + "");
        m.setId(obj.optString("comment_code"));
        m.setPlContent(obj.optString("bereply_content"));
        m.setPlHeadImg(obj.optString("member_head"));
        m.setPlName(obj.optString("member_name"));
        m.setPlTime(obj.optString("comment_time_str"));
        m.setTwoPlContent(obj.optString("comment_content"));
        m.setTwoPlName(obj.optString("bereply_name"));
        m.setIsZan(obj.optInt("upote_status"));
        return m;
    }

    /**
     * Same null and empty handling as getCommentListAsJson: non-object elements are added as null
     * entries.
     */
    public static List<CommentModel> getHtCommentListAsJson(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<CommentModel> models = new ArrayList<CommentModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            models.add(getHtCommentAsJson(jsonArray.optJSONObject(i)));
        }
        return models;
    }
}
