package com.sh.labor.book.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One option of an OptionsPickerView: the text shown and an id sent to the server. The picker
 * shows each item by toString(), which is the same text as getPickerViewText().
 */
public class ProvinceBean {

    private int id;
    private String name;

    public ProvinceBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /** An option whose id is 0; callers of this form use the position or the text. */
    public ProvinceBean(String name) {
        this(name, 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Reads [{id, name}, ...] into options in array order; null when the array is null.
     */
    public static ArrayList<ProvinceBean> getBeanListAsJson(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<ProvinceBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(new ProvinceBean(obj.optString("name"), obj.optInt("id")));
            }
        }
        return list;
    }
}
