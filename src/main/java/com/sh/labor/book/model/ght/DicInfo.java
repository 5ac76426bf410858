package com.sh.labor.book.model.ght;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entry of a dictionary lookup (api/Common/QueryDictionary), e.g. a company name.
 */
public class DicInfo {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * A null array gives null; an empty one an empty list. Entries that are not objects are
     * skipped.
     */
    public static List<DicInfo> getListFromJson(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<DicInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                DicInfo info = new DicInfo();
                info.name = obj.optString("name");
                list.add(info);
            }
        }
        return list;
    }
}
