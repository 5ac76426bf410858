/*
 * A titled group of Information items built from JSON, where each object gives a type_name title
 * and a goods_list handed to Information.getFljGoodListAsJson.
 */
package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FljIndexListItem {
    private String title;
    private List<Information> goodList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Information> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Information> goodList) {
        this.goodList = goodList;
    }

    /**
     * Returns null for a null object. A missing type_name gives an empty title, because optString
     * defaults to "". A missing goods_list passes null to the Information parser.
     */
    public static FljIndexListItem getFljIndexAsJson(JSONObject obj) {
        FljIndexListItem indexModel = null;
        if (obj != null) {
            indexModel = new FljIndexListItem();
            indexModel.setTitle(obj.optString("type_name"));
            indexModel.setGoodList(Information.getFljGoodListAsJson(obj.optJSONArray("goods_list")));
        }
        return indexModel;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty. An element that is not an
     * object adds a null entry, because optJSONObject returns null for it.
     */
    public static List<FljIndexListItem> getFljIndexListAsJson(JSONArray array) {
        List<FljIndexListItem> phoneIndexModels = null;
        if (array != null && array.length() != 0) {
            phoneIndexModels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                phoneIndexModels.add(getFljIndexAsJson(array.optJSONObject(i)));
            }
        }
        return phoneIndexModels;
    }
}
