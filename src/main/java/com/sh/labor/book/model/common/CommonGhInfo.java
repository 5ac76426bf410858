package com.sh.labor.book.model.common;

import org.json.JSONObject;

/**
 * A key/value entry of a union list (QueryUnionList): key is the union's code, sent back as pid
 * for its children, val the name shown.
 */
public class CommonGhInfo {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }

    /**
     * Missing keys give "". A null object throws NullPointerException.
     */
    public static CommonGhInfo getGhInfo(JSONObject object) {
        CommonGhInfo info = new CommonGhInfo();
        info.read(object);
        return info;
    }

    /** Takes key and val from the object (missing keys give ""). */
    protected void read(JSONObject object) {
        key = object.optString("key");
        val = object.optString("val");
    }
}
