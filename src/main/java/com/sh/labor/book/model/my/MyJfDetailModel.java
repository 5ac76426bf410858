package com.sh.labor.book.model.my;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row of the points history (my_integral_info_list): what the points were for, when, and how
 * many.
 */
public class MyJfDetailModel {

    private String title;
    private String date;
    private String count;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }

    /**
     * Null or empty input gives null, which the screen reads as "no more rows". Entries that are
     * not objects are skipped.
     */
    public static List<MyJfDetailModel> getDetailListAsJson(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<MyJfDetailModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                MyJfDetailModel model = new MyJfDetailModel();
                model.title = obj.optString("title");
                model.date = obj.optString("date");
                model.count = obj.optString("count");
                list.add(model);
            }
        }
        return list;
    }
}
