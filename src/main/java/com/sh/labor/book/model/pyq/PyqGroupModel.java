/*
 * One model class serves several group-related JSON shapes: each static parser fills only the
 * fields its source carries, reading them through org.json opt calls so missing keys become 0,
 * false or an empty string. getGroupAsJson and getGroupTypeAsJson parse a single object, and their
 * list forms call them once per element; getMyPyqTeamListAsJson and getSearchListAsJson build
 * models inline. Every list parser returns null for a null or empty array, so callers must check
 * for null before iterating.
 */
package com.sh.labor.book.model.pyq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PyqGroupModel
{
    private int groupId;
    private int groupType;
    private String groupName;
    private String groupImgUrl;
    private int groupTeamType;
    private int groupMemberCount;
    /**
     * Read with optBoolean, so an absent is_on_top key leaves it false.
     */
    private boolean isOnTop;
    private int groupOrder;
    /**
     * Only getGroupTypeAsJson sets this, from group_status; the other parsers leave it 0.
     */
    private int myGroupStatus;
    private int isJoin;
    private String groupDesc;

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public int getGroupType()
    {
        return groupType;
    }

    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getGroupImgUrl()
    {
        return groupImgUrl;
    }

    public void setGroupImgUrl(String groupImgUrl)
    {
        this.groupImgUrl = groupImgUrl;
    }

    public int getGroupTeamType()
    {
        return groupTeamType;
    }

    public void setGroupTeamType(int groupTeamType)
    {
        this.groupTeamType = groupTeamType;
    }

    public int getGroupMemberCount()
    {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount)
    {
        this.groupMemberCount = groupMemberCount;
    }

    public boolean isOnTop()
    {
        return isOnTop;
    }

    public void setOnTop(boolean onTop)
    {
        isOnTop = onTop;
    }

    public int getGroupOrder()
    {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder)
    {
        this.groupOrder = groupOrder;
    }

    public int getMyGroupStatus()
    {
        return myGroupStatus;
    }

    public void setMyGroupStatus(int myGroupStatus)
    {
        this.myGroupStatus = myGroupStatus;
    }

    public int getIsJoin()
    {
        return isJoin;
    }

    public void setIsJoin(int isJoin)
    {
        this.isJoin = isJoin;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public static PyqGroupModel getGroupAsJson(JSONObject object)
    {
        PyqGroupModel model = null;
        if (object == null || "".equals(object.toString())) {
            model = null;
        } else {
            // Fills id, image, member count, name, order, team type, on-top flag and group type;
            // myGroupStatus, isJoin and groupDesc stay at their defaults.
            model = new PyqGroupModel();
            model.setGroupId(object.optInt("group_id"));
            model.setGroupImgUrl(object.optString("group_img_url"));
            model.setGroupMemberCount(object.optInt("member_count"));
            model.setGroupName(object.optString("group_name"));
            model.setGroupOrder(object.optInt("order"));
            model.setGroupTeamType(object.optInt("team_type"));
            model.setOnTop(object.optBoolean("is_on_top"));
            model.setGroupType(object.optInt("group_type"));
        }

        return model;
    }

    public static List<PyqGroupModel> getGroupListAsJson(JSONArray array)
    {
        List<PyqGroupModel> list = null;
        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Unlike the inline parsers below, this keeps non-object elements as null entries,
                // since optJSONObject gives null and getGroupAsJson returns null for it.
                list.add(getGroupAsJson(array.optJSONObject(i)));
            }
        }

        return list;
    }

    public static PyqGroupModel getGroupTypeAsJson(JSONObject object)
    {
        PyqGroupModel m = null;

        if (object == null || "".equals(object.toString())) {
            m = null;
        } else {
            m = new PyqGroupModel();
            // The group type's id and name reuse groupId and groupName, so a model from this
            // parser describes a type, not a group; check which parser made it before using those
            // fields.
            m.setGroupId(object.optInt("group_type_id"));
            m.setGroupName(object.optString("group_type_name"));
            m.setMyGroupStatus(object.optInt("group_status"));
        }

        return m;
    }

    public static List<PyqGroupModel> getGroupTypeListAsJson(JSONArray array)
    {
        List<PyqGroupModel> list;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Non-object elements become null entries here too, as in getGroupListAsJson.
                list.add(getGroupTypeAsJson(array.optJSONObject(i)));
            }
        }

        return list;
    }

    public static List<PyqGroupModel> getMyPyqTeamListAsJson(JSONArray array)
    {
        List<PyqGroupModel> list;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Non-object elements are skipped here, so the list holds no nulls but may be
                // shorter than the array.
                if (o != null) {
                    PyqGroupModel m = new PyqGroupModel();
                    m.setGroupId(o.optInt("group_id"));
                    m.setGroupName(o.optString("group_name"));
                    // The image comes from group_img in this shape, while getGroupAsJson reads
                    // group_img_url and getSearchListAsJson reads group_head.
                    m.setGroupImgUrl(o.optString("group_img"));
                    list.add(m);
                }
            }
        }

        return list;
    }

    public static List<PyqGroupModel> getSearchListAsJson(JSONArray array) {
        List<PyqGroupModel> list;

        if (array == null || array.length() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    PyqGroupModel m = new PyqGroupModel();
                    m.setGroupId(o.optInt("group_id"));
                    m.setGroupName(o.optString("group_name"));
                    m.setGroupImgUrl(o.optString("group_head"));
                    // Search results also carry the joined flag and a description from
                    // group_remaks, so this is the only parser that fills isJoin and groupDesc.
                    m.setIsJoin(o.optInt("is_joined"));
                    m.setGroupDesc(o.optString("group_remaks"));
                    list.add(m);
                }
            }
        }

        return list;
    }
}
