package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question the user asked (api/ask/querylist): its theme, text, time and whether it has been
 * answered.
 */
public class AskInfo {

    private String code;
    private String theme;
    private String msg;
    private String time;
    /**
     * 1 not handled yet, 2 handled.
     */
    private int status;

    public String getCode() {
        return code;
    }

    public String getTheme() {
        return theme;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Parses the text of the "result" array. Text that is not a JSON array throws JSONException;
     * entries that are not objects are skipped.
     */
    public static List<AskInfo> getListFromJson(String jsonData) throws JSONException {
        List<AskInfo> list = new ArrayList<AskInfo>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                AskInfo info = new AskInfo();
                info.code = obj.optString("code");
                info.theme = obj.optString("theme");
                info.msg = obj.optString("content");
                info.time = obj.optString("time");
                info.status = obj.optInt("status");
                list.add(info);
            }
        }
        return list;
    }
}
