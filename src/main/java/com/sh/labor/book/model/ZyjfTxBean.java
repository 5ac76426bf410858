package com.sh.labor.book.model;

import org.json.JSONObject;

/**
 * A special option of the hospital payment form (QuerySpecialSelect): key is sent, val shown.
 */
public class ZyjfTxBean {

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
    public static ZyjfTxBean getTxBean(JSONObject object) {
        ZyjfTxBean bean = new ZyjfTxBean();
        bean.key = object.optString("key");
        bean.val = object.optString("val");
        return bean;
    }
}
