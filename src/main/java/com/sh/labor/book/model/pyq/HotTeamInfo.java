package com.sh.labor.book.model.pyq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group type shown on the friends-circle home (carefully_chosen_list): its picture, its id
 * (the grouptype of the "more" list) and its groups.
 */
public class HotTeamInfo {

    private String typeId;
    private String typeImgUrl;
    private List<MyTeamInfo> teamList;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    /**
     * Null when the type has no groups (see MyTeamInfo.getTeamInfoListAsJson).
     */
    public List<MyTeamInfo> getTeamList() {
        return teamList;
    }

    /**
     * Null or empty input gives null. Entries that are not objects are skipped.
     */
    public static List<HotTeamInfo> getHotTeamListAsJson(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<HotTeamInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                HotTeamInfo info = new HotTeamInfo();
                info.typeId = obj.optString("type_id");
                info.typeImgUrl = obj.optString("type_img_url");
                info.teamList = MyTeamInfo.getTeamInfoListAsJson(obj.optJSONArray("team_list"));
                list.add(info);
            }
        }
        return list;
    }
}
