package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question in full (api/ask/querydetail): who asked, what, and the reply once there is one.
 */
public class AskInfoDetail {

    private String name;
    private String mobile;
    private String email;
    private String theme;
    private String content;
    private String replyContent;
    /**
     * 0 not answered, 1 answered.
     */
    private int status;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getTheme() {
        return theme;
    }

    public String getContent() {
        return content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Parses the text of the "result" object; text that is not a JSON object throws.
     */
    public static AskInfoDetail getObjectFromJson(String jsonData) throws JSONException {
        JSONObject obj = new JSONObject(jsonData);
        AskInfoDetail detail = new AskInfoDetail();
        detail.name = obj.optString("name");
        detail.mobile = obj.optString("mobile");
        detail.email = obj.optString("email");
        detail.theme = obj.optString("theme");
        detail.content = obj.optString("content");
        detail.replyContent = obj.optString("reply_content");
        detail.status = obj.optInt("status");
        return detail;
    }
}
