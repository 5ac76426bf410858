package com.sh.labor.book.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user (kept in ACache under "user_info" by SgsApplication) and, through the
 * friends-circle parsers below, the members, applicants and sign-ups shown in the group screens.
 * Every parser reads with opt*, so a missing key gives "", 0 or false.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int uid;
    private String mobile;
    private String userName;
    private String nickName;
    private String headImgUrl;
    private int sex;
    private String birthday;
    private String signature;
    private String belongUnion;
    private String orgCode;
    private String area;
    private String company;
    private String businessAddress;
    private int isbuildunion;
    private String unionOrgName;
    private String eVipcardNum;
    /**
     * 1 is an ordinary user, 2 and 3 are union members.
     */
    private int level;
    /**
     * 积分
     */
    private int integration;
    private int accountType;
    private boolean bindQQ;
    private boolean bindWeChat;
    /**
     * Null when no service card is bound.
     */
    private MyCardBean myCardBean;

    // Friends-circle fields: group membership, applications and sign-ups.
    private String groupId;
    private String applyId;
    private String joinDate;
    private String joinDateTime;
    /**
     * Only kept on the device: the member is ticked in the delete list.
     */
    private boolean checked;

    public int getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBelongUnion() {
        return belongUnion;
    }

    public void setBelongUnion(String belongUnion) {
        this.belongUnion = belongUnion;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    /**
     * Whether the user's company has a union, as a code (see CommonUtils.code2TF).
     */
    public int isbuildunion() {
        return isbuildunion;
    }

    public void setIsbuildunion(int isbuildunion) {
        this.isbuildunion = isbuildunion;
    }

    public String getUnionOrgName() {
        return unionOrgName;
    }

    public void setUnionOrgName(String unionOrgName) {
        this.unionOrgName = unionOrgName;
    }

    public String geteVipcardNum() {
        return eVipcardNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIntegration() {
        return integration;
    }

    public void setIntegration(int integration) {
        this.integration = integration;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public MyCardBean getMyCardBean() {
        return myCardBean;
    }

    public void setMyCardBean(MyCardBean myCardBean) {
        this.myCardBean = myCardBean;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getJoinDateTime() {
        return joinDateTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The "result" object of login and third-party binding. Returns null for a null object. The
     * card object, when present, is read by MyCardBean.getMyCard; without it no card is bound.
     */
    public static UserInfo getUserInfoOfJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.uid = object.optInt("uid");
        info.mobile = object.optString("mobile");
        info.userName = object.optString("user_name");
        info.setNickName(object.optString("nick_name"));
        info.setHeadImgUrl(object.optString("head_img_url"));
        info.setSex(object.optInt("sex"));
        info.setBirthday(object.optString("birthday"));
        info.setSignature(object.optString("signature"));
        info.setBelongUnion(object.optString("belong_union"));
        info.setOrgCode(object.optString("org_code"));
        info.setArea(object.optString("area"));
        info.setCompany(object.optString("company"));
        info.setBusinessAddress(object.optString("business_address"));
        info.setIsbuildunion(object.optInt("isbuildunion"));
        info.setUnionOrgName(object.optString("union_org_name"));
        info.eVipcardNum = object.optString("e_vipcard_num");
        info.setLevel(object.optInt("level"));
        info.setIntegration(object.optInt("integration"));
        info.accountType = object.optInt("account_type");
        info.setBindQQ(object.optBoolean("is_bind_qq"));
        info.setBindWeChat(object.optBoolean("is_bind_wechat"));
        JSONObject card = object.optJSONObject("my_card_bean");
        info.setMyCardBean(card == null ? null : MyCardBean.getMyCard(card));
        return info;
    }

    /**
     * One member of a group (the leader or a row of member_list). Returns null for a null object.
     */
    public static UserInfo getMyGroupUserAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.uid = object.optInt("member_id");
        info.userName = object.optString("member_name");
        info.setHeadImgUrl(object.optString("member_head"));
        info.joinDate = object.optString("join_date_str");
        return info;
    }

    /**
     * Null or empty input gives null, which the screens read as "no members". Entries that are
     * not objects are skipped.
     */
    public static List<UserInfo> getMyGroupUserListAsJson(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(getMyGroupUserAsJson(obj));
            }
        }
        return list;
    }

    /**
     * The users signed up for a group activity (active_users). Same shape as a group member.
     */
    public static List<UserInfo> getHdJoinUserListAsJson(JSONArray array) {
        return getMyGroupUserListAsJson(array);
    }

    /**
     * Applications to join a group (apply_list). The apply reason is shown as the signature, and
     * apply_user_id is the uid sent back when the leader decides. Null input gives null; an empty
     * array gives an empty list, so the list on screen is emptied.
     */
    public static List<UserInfo> getApplyListAsJson(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                UserInfo info = new UserInfo();
                info.applyId = obj.optString("apply_id");
                info.groupId = obj.optString("group_id");
                info.uid = obj.optInt("apply_user_id");
                info.userName = obj.optString("member_name");
                info.setHeadImgUrl(obj.optString("member_head"));
                info.setSignature(obj.optString("apply_reason"));
                info.joinDate = obj.optString("apply_date_str");
                info.joinDateTime = obj.optString("apply_time_str");
                list.add(info);
            }
        }
        return list;
    }
}
