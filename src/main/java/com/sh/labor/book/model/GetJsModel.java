/*
 * Sign-in status read from one JSON object by getJsModel, together with a task list parsed by
 * TaskLogModel.getTaskLogModels.
 */
package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签到信息
 */
public class GetJsModel {
    private int serialSigndays;
    private int maxSerialSigndays;//连续签到

    private int currentIntegral;
    private int isGign;
    private int signType;//签到类型

    /**
     * Starts as an empty list, but getJsModel replaces it with whatever
     * TaskLogModel.getTaskLogModels returns.
     */
    private List<TaskLogModel> taskLogModels = new ArrayList<>();

    public int getSerialSigndays() {
        return serialSigndays;
    }

    public void setSerialSigndays(int serialSigndays) {
        this.serialSigndays = serialSigndays;
    }

    public int getMaxSerialSigndays() {
        return maxSerialSigndays;
    }

    public void setMaxSerialSigndays(int maxSerialSigndays) {
        this.maxSerialSigndays = maxSerialSigndays;
    }

    public int getCurrentIntegral() {
        return currentIntegral;
    }

    public void setCurrentIntegral(int currentIntegral) {
        this.currentIntegral = currentIntegral;
    }

    public int getIsGign() {
        return isGign;
    }

    public void setIsGign(int isGign) {
        this.isGign = isGign;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public List<TaskLogModel> getTaskLogModels() {
        return taskLogModels;
    }

    public void setTaskLogModels(List<TaskLogModel> taskLogModels) {
        this.taskLogModels = taskLogModels;
    }

    /**
     * serial_signdays, max_serial_signdays, current_integral, is_gign and task_list are required.
     * A missing or non-numeric value throws JSONException to the caller, and no partial object is
     * returned. current_sign_type uses optInt, so a missing value gives 0.
     */
    public static GetJsModel getJsModel(JSONObject object) throws JSONException {
        GetJsModel getJsModel = new GetJsModel();
        getJsModel.setSerialSigndays(object.getInt("serial_signdays"));
        getJsModel.setMaxSerialSigndays(object.getInt("max_serial_signdays"));
        getJsModel.setCurrentIntegral(object.getInt("current_integral"));
        getJsModel.setIsGign(object.getInt("is_gign"));
        getJsModel.setSignType(object.optInt("current_sign_type"));

        JSONArray array = object.getJSONArray("task_list");
        getJsModel.setTaskLogModels(TaskLogModel.getTaskLogModels(array));
        return getJsModel;
    }
}
