package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of an application's progress (audit_info): the state, its note and its time.
 */
public class AuditStatusInfo {

    private String status;
    private String msg;
    private String time;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parses the text of the audit_info array; text that is not an array throws JSONException.
     */
    public static List<AuditStatusInfo> getListFromJson(String jsonData) throws JSONException {
        List<AuditStatusInfo> list = new ArrayList<AuditStatusInfo>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                AuditStatusInfo info = new AuditStatusInfo();
                info.status = obj.optString("status");
                info.msg = obj.optString("msg");
                info.time = obj.optString("time");
                list.add(info);
            }
        }
        return list;
    }
}
