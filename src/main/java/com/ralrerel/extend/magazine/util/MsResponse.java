package com.ralrerel.extend.magazine.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The status part of a store server answer: its "Result" code (1 normal, 3 invalid token, 204
 * inactive account), which HttpUtil hands to AccountInfoHelper.updateUserStatus.
 */
public class MsResponse {

    @SerializedName("Result")
    public int code;

    /**
     * The answer's status; an empty or non-object answer gives code 0.
     */
    public static MsResponse fromJson(String json) {
        MsResponse response = null;
        try {
            response = new Gson().fromJson(json, MsResponse.class);
        } catch (JsonParseException e) {
            Utils.logD(HttpUtil.TAG, "not a status object: " + json);
        }
        return response == null ? new MsResponse() : response;
    }
}
