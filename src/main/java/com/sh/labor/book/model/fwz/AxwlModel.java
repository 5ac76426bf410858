package com.sh.labor.book.model.fwz;

import com.sh.labor.book.model.MmHouseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A material a mummy hut can request (QueryMommyHutGoods). Same record as the goods of a hut,
 * MmHouseInfo.MmHouseWlInfo: id, name, unit and the maximum count.
 */
public class AxwlModel extends MmHouseInfo.MmHouseWlInfo {

    /**
     * Never null: a null array gives an empty list. Entries that are not objects are skipped, and
     * missing keys give 0 or "".
     */
    public static List<AxwlModel> getAxwlInfo(JSONArray array) {
        List<AxwlModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    AxwlModel model = new AxwlModel();
                    model.setId(obj.optInt("id"));
                    model.setCount(obj.optInt("count"));
                    model.setName(obj.optString("name"));
                    model.setUnit(obj.optString("unit"));
                    list.add(model);
                }
            }
        }
        return list;
    }
}
