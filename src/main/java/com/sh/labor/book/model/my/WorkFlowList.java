package com.sh.labor.book.model.my;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One step of an application's workflow (workflow_task_list): its state text, title and when it
 * ended.
 */
public class WorkFlowList implements Serializable {

    private String status;
    private String title;
    private String end_time;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * A null object (an entry that is not an object) gives a step with every field null, so the
     * list keeps its length. Missing keys give "".
     */
    public static WorkFlowList getWorkFlowList(JSONObject object) {
        WorkFlowList step = new WorkFlowList();
        if (object != null) {
            step.status = object.optString("status");
            step.title = object.optString("title");
            step.end_time = object.optString("end_time");
        }
        return step;
    }
}
