/*
 * Holds one comment left on an application, with its ratings and like count. It is filled either
 * through the nine-argument constructor or from a JSON object by getMySqPlList.
 */
package com.sh.labor.book.model.my;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请评论
 */

public class MySqCommomListModel {

    private String application_code;//	申请编码
    private String image_url;//	头像获取地址
    private String user_name;//	评论人名称
    private String comment_date;//	评论时间
    private String comments;//	评论内容

    /**
     * The two ratings are plain integers with no range check here, so whatever the JSON holds is
     * stored as is.
     */
    private int service_attitude;//	服务态度
    private int processing_speed;//	处理速度
    private int comment_like_count;//	获赞总数
    /**
     * Flag copied from is_up; it is read with optInt, so a missing key gives 0.
     */
    private int is_up;


    public MySqCommomListModel() {

    }

    /**
     * Stores each argument in its matching field, with no checks or defaults applied.
     */
    public MySqCommomListModel(String application_code, String image_url, String user_name,
                               String comment_date, String comments, int service_attitude,
                               int processing_speed, int comment_like_count, int is_up) {
        super();
        this.application_code = application_code;
        this.image_url = image_url;
        this.user_name = user_name;
        this.comment_date = comment_date;
        this.comments = comments;
        this.service_attitude = service_attitude;
        this.processing_speed = processing_speed;
        this.comment_like_count = comment_like_count;
        this.is_up = is_up;
    }



    public int getIs_up() {
        return is_up;
    }

    public void setIs_up(int is_up) {
        this.is_up = is_up;
    }

    public String getApplication_code() {
        return application_code;
    }

    public void setApplication_code(String application_code) {
        this.application_code = application_code;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getService_attitude() {
        return service_attitude;
    }

    public void setService_attitude(int service_attitude) {
        this.service_attitude = service_attitude;
    }

    public int getProcessing_speed() {
        return processing_speed;
    }

    public void setProcessing_speed(int processing_speed) {
        this.processing_speed = processing_speed;
    }

    public int getComment_like_count() {
        return comment_like_count;
    }

    public void setComment_like_count(int comment_like_count) {
        this.comment_like_count = comment_like_count;
    }

    /**
     * Reads every key with optString or optInt, so a missing key gives an empty string or 0
     * instead of an exception; none of these calls throws JSONException. optInt also accepts
     * numeric text, so a comment_like_count of "5" is stored as 5, while "five" becomes 0. A null
     * object throws NullPointerException on the first read.
     */
    public static MySqCommomListModel getMySqPlList(JSONObject object)
            throws JSONException {
        MySqCommomListModel modelList = new MySqCommomListModel();

        modelList.setApplication_code(object.optString("application_code"));
        modelList.setComment_date(object.optString("comment_date"));
        modelList.setComment_like_count(object.optInt("comment_like_count"));
        modelList.setComments(object.optString("comments"));
        modelList.setImage_url(object.optString("image_url"));
        modelList.setProcessing_speed(object.optInt("processing_speed"));
        modelList.setService_attitude(object.optInt("service_attitude"));

        modelList.setUser_name(object.optString("user_name"));
        modelList.setIs_up(object.optInt("is_up"));

        return modelList;
    }


}
