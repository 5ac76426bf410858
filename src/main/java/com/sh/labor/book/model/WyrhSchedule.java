package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Progress of a membership application (api/Validate/QueryStatus), read from the whole response:
 * result.audit_status and the steps in result.audit_info.
 */
public class WyrhSchedule {

    /**
     * -1 not applied yet (no result), 1 already a member, 2 refused (may apply again); any other
     * value is still being processed.
     */
    private int status;
    private List<WyrhScheduleItem> itemList = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    /**
     * Never null; empty when the response has no steps.
     */
    public List<WyrhScheduleItem> getItemList() {
        return itemList;
    }

    /**
     * A response without a "result" object, or one without audit_status, gives status -1.
     */
    public static WyrhSchedule getObjectFromJson(JSONObject object) {
        WyrhSchedule schedule = new WyrhSchedule();
        JSONObject result = object == null ? null : object.optJSONObject("result");
        if (result == null) {
            schedule.status = -1;
            return schedule;
        }
        schedule.status = result.optInt("audit_status", -1);
        JSONArray steps = result.optJSONArray("audit_info");
        if (steps != null) {
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.optJSONObject(i);
                if (step != null) {
                    schedule.itemList.add(new WyrhScheduleItem(step.optString("status"),
                            step.optString("msg"), step.optString("time")));
                }
            }
        }
        return schedule;
    }

    /**
     * One step of the application: its state, the note that goes with it and when it happened.
     */
    public static class WyrhScheduleItem {
        private String title;
        private String content;
        private String time;

        public WyrhScheduleItem(String title, String content, String time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
