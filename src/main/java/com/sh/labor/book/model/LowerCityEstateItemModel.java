package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A district or estate of the lower-level index, with its modules (职工活动, 动态资讯, 职工福利)
 * in the same shape under "child_code".
 */
public class LowerCityEstateItemModel {

    private String code;
    private String name;
    private String imgUrl;
    private List<LowerCityEstateItemModel> moduleList = new ArrayList<LowerCityEstateItemModel>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Never null; empty when the entry has no "child_code" array.
     */
    public List<LowerCityEstateItemModel> getModuleList() {
        return moduleList;
    }

    /**
     * Parses the text of an array of entries; text that is not an array throws JSONException.
     */
    public static List<LowerCityEstateItemModel> getListFromJson(String jsonData) throws JSONException {
        List<LowerCityEstateItemModel> list = new ArrayList<LowerCityEstateItemModel>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                LowerCityEstateItemModel item = new LowerCityEstateItemModel();
                item.code = obj.optString("code");
                item.name = obj.optString("name");
                item.imgUrl = obj.optString("img");
                JSONArray modules = obj.optJSONArray("child_code");
                if (modules != null) {
                    item.moduleList = getListFromJson(modules.toString());
                }
                list.add(item);
            }
        }
        return list;
    }
}
