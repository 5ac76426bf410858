package com.bratevel.common.data;

import android.content.Context;
import android.os.Build;

import com.bratevel.common.util.DeviceUtils;
import com.bratevel.common.util.FileUtils2;
import com.bratevel.common.util.UserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Builds the JSON bodies the SDK posts to its server, and reads back the saved search history.
 * The record builders all start with the user id and the id of the object the record is about.
 */
public final class JsonParams {

    /**
     * Device description sent with every catalogue request.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("uuid", notNull(DeviceUtils.getDeviceUuid(context)));
            device.put("userId", notNull(UserUtils.getUserId(context)));
            device.put("appVersion", notNull(DeviceUtils.getAppVersion(context)));
            device.put("os", "android");
            device.put("osVersion", notNull(Build.VERSION.RELEASE));
            device.put("model", notNull(Build.MODEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * 查询收藏状态
     */
    public static String buildBookParams(String userId, String targetId) {
        return targetParams(userId, targetId).toString();
    }

    /**
     * 操作记录（如下载），targetType 为对象类型
     */
    public static String buildTargetParams(String userId, String targetId, String targetType) {
        JSONObject params = targetParams(userId, targetId);
        put(params, "targetType", targetType);
        return params.toString();
    }

    /**
     * 收藏/取消收藏，flag "0" 取消，其它为收藏
     */
    public static String buildFlaggedTargetParams(String userId, String targetId, String targetType,
                                                  String flag) {
        JSONObject params = targetParams(userId, targetId);
        put(params, "targetType", targetType);
        put(params, "flag", flag);
        return params.toString();
    }

    /**
     * 阅读记录，index 为阅读到的位置
     */
    public static String buildPagedTargetParams(String userId, String targetId, String targetType,
                                                int index) {
        JSONObject params = targetParams(userId, targetId);
        put(params, "targetType", targetType);
        try {
            params.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Reads the search history saved as a JSON array of strings. A missing or unreadable file
     * gives an empty list.
     */
    public static ArrayList loadCachedList() {
        ArrayList list = new ArrayList();
        String text = FileCache.readFile(FileUtils2.getSearchHistoryPath());
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static JSONObject targetParams(String userId, String targetId) {
        JSONObject params = new JSONObject();
        put(params, "userId", userId);
        put(params, "targetId", targetId);
        return params;
    }

    private static void put(JSONObject params, String key, String value) {
        try {
            params.put(key, notNull(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
