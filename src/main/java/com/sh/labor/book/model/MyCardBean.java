/*
 * Holds one membership card record and its list of coverage entries, built from a JSON object by
 * getMyCard. getMyCard reads every scalar key with optString, so absent keys become empty strings,
 * and it passes the "hyjhtbList" array to VipTbInfo.getTbInfoListAsJson for the nested list. The
 * error code and message come from the same object as the card data, so one parsed bean carries
 * both the result and any error the response reported. Both the outer and nested classes are
 * Serializable.
 */
package com.sh.labor.book.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 我的会员卡bean实体类
 */
public class MyCardBean implements Serializable{
    private String memeberName ;
    private String memberCardNo ;
    private String memberCardValidtime ;
    private String safeguardType ;
    private String safeguardTimeLimit ;
    private List<VipTbInfo> tbInfoList ;
    /**
     * Filled from "errcode"; it is an empty string, not null, when the response has no such key.
     */
    private String errCode  ; //错误代码
    private String errMsg   ; //错误信息

    public String getMemeberName() {
        return memeberName;
    }

    public void setMemeberName(String memeberName) {
        this.memeberName = memeberName;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getMemberCardValidtime() {
        // The literal text "null" is mapped to an empty string. Any other value, including a Java
        // null set through the setter, passes through unchanged.
        return "null".equals(memberCardValidtime)?"":memberCardValidtime;
    }

    public void setMemberCardValidtime(String memberCardValidtime) {
        this.memberCardValidtime = memberCardValidtime;
    }

    public String getSafeguardType() {
        return safeguardType;
    }

    public void setSafeguardType(String safeguardType) {
        this.safeguardType = safeguardType;
    }

    public String getSafeguardTimeLimit() {
        return safeguardTimeLimit;
    }

    public void setSafeguardTimeLimit(String safeguardTimeLimit) {
        this.safeguardTimeLimit = safeguardTimeLimit;
    }

    public List<VipTbInfo> getTbInfoList() {
        return tbInfoList;
    }

    public void setTbInfoList(List<VipTbInfo> tbInfoList) {
        this.tbInfoList = tbInfoList;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public static class VipTbInfo implements Serializable{
        private String xzName   ;   //险种名称
        private String yxqDate  ;  //有效期
        private String qbrqDate ;  //起保日期
        private String zzrqDate ;  //终止日期

        public String getXzName() {
            return xzName;
        }

        public void setXzName(String xzName) {
            this.xzName = xzName;
        }

        public String getYxqDate() {
            return yxqDate;
        }

        public void setYxqDate(String yxqDate) {
            this.yxqDate = yxqDate;
        }

        public String getQbrqDate() {
            return qbrqDate;
        }

        public void setQbrqDate(String qbrqDate) {
            this.qbrqDate = qbrqDate;
        }

        public String getZzrqDate() {
            return zzrqDate;
        }

        public void setZzrqDate(String zzrqDate) {
            this.zzrqDate = zzrqDate;
        }

        /**
         * Returns null rather than an empty list when the array is null or empty, and skips
         * elements that are not JSON objects. Each entry copies "xz", "yxq", "dqbrq" and "dzzrq"
         * into xzName, yxqDate, qbrqDate and zzrqDate respectively, with an empty string for any
         * absent key.
         */
        public static List<VipTbInfo> getTbInfoListAsJson(JSONArray hyjhtbList){
            List<VipTbInfo> tbInfoList = null;
            if (hyjhtbList != null && hyjhtbList.length() != 0){
                tbInfoList = new ArrayList<>();
                for (int i = 0; i< hyjhtbList.length();i++){
                    JSONObject jsonObject = hyjhtbList.optJSONObject(i);
                    if (jsonObject != null){
                        VipTbInfo vipTbInfo = new VipTbInfo();
                        vipTbInfo.setXzName(jsonObject.optString("xz"));
                        vipTbInfo.setYxqDate(jsonObject.optString("yxq"));
                        vipTbInfo.setQbrqDate(jsonObject.optString("dqbrq"));
                        vipTbInfo.setZzrqDate(jsonObject.optString("dzzrq"));
                        tbInfoList.add(vipTbInfo);
                    }
                }
            }

            return tbInfoList;
        }
    }

    /**
     * jsonObject must not be null. Because only opt reads are used, missing or mistyped keys never
     * raise a JSONException here.
     */
    public static MyCardBean getMyCard(JSONObject jsonObject){
        MyCardBean myCardBean = new MyCardBean();
        myCardBean.setMemeberName(jsonObject.optString("member_name"));
        myCardBean.setMemberCardNo(jsonObject.optString("member_card_no"));
        myCardBean.setMemberCardValidtime(jsonObject.optString("member_card_validtime"));
        myCardBean.setSafeguardType(jsonObject.optString("safeguard_type"));
        myCardBean.setSafeguardTimeLimit(jsonObject.optString("safeguard_time_limit"));
        // optJSONArray gives null when "hyjhtbList" is missing or not an array, which leaves
        // tbInfoList null.
        myCardBean.setTbInfoList(VipTbInfo.getTbInfoListAsJson(jsonObject.optJSONArray("hyjhtbList")));
        myCardBean.setErrCode(jsonObject.optString("errcode"));
        myCardBean.setErrMsg(jsonObject.optString("errmsg"));
        return myCardBean;
    }
}
