package com.sh.labor.book.model;

import com.sh.labor.book.model.common.CommonGhInfo;

import org.json.JSONObject;

/**
 * A special option of the hospital payment form (QuerySpecialSelect), a key/value entry like a
 * union's: key is sent, val shown.
 */
public class ZyjfTxBean extends CommonGhInfo {

    /**
     * Missing keys give "". A null object throws NullPointerException.
     */
    public static ZyjfTxBean getTxBean(JSONObject object) {
        ZyjfTxBean bean = new ZyjfTxBean();
        bean.read(object);
        return bean;
    }
}
