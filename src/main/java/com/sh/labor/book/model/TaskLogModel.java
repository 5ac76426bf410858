/*
 * Turns a JSON array of task entries into a list of TaskLogModel objects through getTaskLogModels,
 * one object per element in array order. Apart from that parser, the class holds plain data with
 * getters and setters and no other logic.
 */
package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskLogModel {

    private int integralTaskid;
    private String integralTitle;
    /**
     * Read with getInt, so the JSON value must convert to an int. The code attaches no meaning to
     * particular values.
     */
    private int isFinished;
    private int taskIntegral;
    private String taskContent;
    private String taskJumpType;

    public int getIntegralTaskid() {
        return integralTaskid;
    }

    public void setIntegralTaskid(int integralTaskid) {
        this.integralTaskid = integralTaskid;
    }

    public String getIntegralTitle() {
        return integralTitle;
    }

    public void setIntegralTitle(String integralTitle) {
        this.integralTitle = integralTitle;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getTaskIntegral() {
        return taskIntegral;
    }

    public void setTaskIntegral(int taskIntegral) {
        this.taskIntegral = taskIntegral;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskJumpType() {
        return taskJumpType;
    }

    public void setTaskJumpType(String taskJumpType) {
        this.taskJumpType = taskJumpType;
    }

    /**
     * Unlike the other parsers here, every key except "task_jump_type" is required. A non-object
     * element or a missing key throws JSONException out of the method, so the caller gets no
     * partial list. An empty array gives an empty list, and a null array fails with
     * NullPointerException at length().
     */
    public static List<TaskLogModel> getTaskLogModels(JSONArray jsonArray) throws JSONException {
        List<TaskLogModel> taskLogModels = new ArrayList<>();
        for (int i=0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TaskLogModel taskLogModel = new TaskLogModel();
            taskLogModel.setIntegralTaskid(jsonObject.getInt("integral_taskid"));
            taskLogModel.setIntegralTitle(jsonObject.getString("integral_title"));
            taskLogModel.setIsFinished(jsonObject.getInt("is_finished"));
            taskLogModel.setTaskIntegral(jsonObject.getInt("task_integral"));
            taskLogModel.setTaskContent(jsonObject.getString("task_content"));
            // Optional key; an absent "task_jump_type" is stored as an empty string.
            taskLogModel.setTaskJumpType(jsonObject.optString("task_jump_type"));
            taskLogModels.add(taskLogModel);
        }
        return taskLogModels;
    }

}
