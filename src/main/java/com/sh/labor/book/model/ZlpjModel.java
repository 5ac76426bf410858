package com.sh.labor.book.model;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row of the 战力评价 ranking: an organisation and its points. Every row uses item type 0.
 */
public class ZlpjModel implements MultiItemEntity {

    private String orgName;
    private String point;

    public String getOrgName() {
        return orgName;
    }

    public String getPoint() {
        return point;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Never null: a null array gives an empty list. Entries that are not objects are skipped.
     */
    public static List<ZlpjModel> getZlpjList(JSONArray array) {
        List<ZlpjModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ZlpjModel model = new ZlpjModel();
                    model.orgName = obj.optString("org_name");
                    model.point = obj.optString("point");
                    list.add(model);
                }
            }
        }
        return list;
    }
}
