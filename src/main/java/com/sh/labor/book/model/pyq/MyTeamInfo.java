/*
 * Models one team read from a JSON object. getTeamInfoAsJson maps each known key to a field
 * through the setters, and getTeamInfoListAsJson applies it to every object element of an array.
 * Missing keys fall back to org.json defaults, an empty string for text and 0 for numbers, so
 * parsed string fields are empty rather than null when a key is absent. A null or empty array
 * yields null, not an empty list, and elements that are not objects are skipped, so the returned
 * list holds no nulls.
 */
package com.sh.labor.book.model.pyq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamInfo
{
    /**
     * Read from the group_id key.
     */
    private int teamId;
    private String teamName;
    private String teamImgUrl;
    /**
     * Read from public_type, not team_type; team_type feeds teamCategory and group_type feeds
     * groupCategory, so these three ints are easy to mix up when the keys change.
     */
    private int teamType;
    /**
     * Two counts come from different keys: this one from member_nums and memberCount from
     * member_count, each 0 when its key is absent.
     */
    private int teamPeopleCount;
    private String teamIntroduce;
    private String createTime;
    private int groupCategory;
    private int teamCategory;
    private int memberCount;
    /**
     * Read from is_joined as a plain int, 0 when the key is absent.
     */
    private int isJoin;
    private String groupTypeName;
    /**
     * Filled from the key group_reamks as written in the parser, separate from teamIntroduce,
     * which reads group_introduce.
     */
    private String teamDesc;
    private int teamLabel;

    public int getTeamId()
    {
        return teamId;
    }

    public void setTeamId(int teamId)
    {
        this.teamId = teamId;
    }

    public String getTeamName()
    {
        return teamName;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public String getTeamImgUrl()
    {
        return teamImgUrl;
    }

    public void setTeamImgUrl(String teamImgUrl)
    {
        this.teamImgUrl = teamImgUrl;
    }

    public int getTeamType()
    {
        return teamType;
    }

    public void setTeamType(int teamType)
    {
        this.teamType = teamType;
    }

    public int getTeamPeopleCount()
    {
        return teamPeopleCount;
    }

    public void setTeamPeopleCount(int teamPeopleCount)
    {
        this.teamPeopleCount = teamPeopleCount;
    }

    public String getTeamIntroduce()
    {
        return teamIntroduce;
    }

    public void setTeamIntroduce(String teamIntroduce)
    {
        this.teamIntroduce = teamIntroduce;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public int getGroupCategory()
    {
        return groupCategory;
    }

    public void setGroupCategory(int groupCategory)
    {
        this.groupCategory = groupCategory;
    }

    public int getTeamCategory()
    {
        return teamCategory;
    }

    public void setTeamCategory(int teamCategory)
    {
        this.teamCategory = teamCategory;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public int getIsJoin()
    {
        return isJoin;
    }

    public void setIsJoin(int isJoin)
    {
        this.isJoin = isJoin;
    }

    public String getGroupTypeName()
    {
        return groupTypeName;
    }

    public void setGroupTypeName(String groupTypeName)
    {
        this.groupTypeName = groupTypeName;
    }

    public String getTeamDesc()
    {
        return teamDesc;
    }

    public void setTeamDesc(String teamDesc)
    {
        this.teamDesc = teamDesc;
    }

    public int getTeamLabel()
    {
        return teamLabel;
    }

    public void setTeamLabel(int teamLabel)
    {
        this.teamLabel = teamLabel;
    }

    public static MyTeamInfo getTeamInfoAsJson(JSONObject object)
    {
        MyTeamInfo teamInfo;

        // A null object gives a null model rather than one holding default values.
        if (object == null) {
            teamInfo = null;
        } else {
            teamInfo = new MyTeamInfo();
            teamInfo.setTeamId(object.optInt("group_id"));
            teamInfo.setTeamName(object.optString("group_name"));
            teamInfo.setTeamImgUrl(object.optString("group_img_url"));
            teamInfo.setTeamType(object.optInt("public_type"));
            teamInfo.setTeamPeopleCount(object.optInt("member_nums"));
            teamInfo.setTeamIntroduce(object.optString("group_introduce"));
            teamInfo.setCreateTime(object.optString("create_time"));
            teamInfo.setGroupCategory(object.optInt("group_type"));
            teamInfo.setTeamCategory(object.optInt("team_type"));
            teamInfo.setMemberCount(object.optInt("member_count"));
            teamInfo.setIsJoin(object.optInt("is_joined"));
            teamInfo.setGroupTypeName(object.optString("group_type_name"));
            teamInfo.setTeamDesc(object.optString("group_reamks"));

        }

        return teamInfo;
    }

    public static List<MyTeamInfo> getTeamInfoListAsJson(JSONArray array)
    {
        List<MyTeamInfo> infoList = null;
        if (array == null || array.length() == 0) {
            infoList = null;
        } else {
            infoList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Non-object elements are dropped, so the result can be shorter than the array:
                // three elements with one string among them give two models.
                if (obj != null) {
                    infoList.add(getTeamInfoAsJson(obj));
                }
            }
        }
        return infoList;
    }
}
