/*
 * Holds the answers of a multi-page application form as plain mutable fields, with one lazily
 * created shared instance, and posts them in a single request. Most choice fields come as a
 * display text plus an int id. submitJsJl sends the ids rather than the texts, turns the three
 * boolean flags into "1"/"0" and the wlwg id into "true"/"false", and hands the request and the
 * caller's callback to WebUtils.doPost.
 */
package com.sh.labor.book.model.fwz;

import com.sh.labor.book.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * No setter validates its input, so any String field stays null until set and is submitted as
 * whatever it holds then.
 */
public class JsJlModel {

    /**
     * Sent unchanged as issuedate; no format is checked here.
     */
    private String sendDate;//发证日期
    private String zsNo;
    private String cardNo;
    private String memberCardNo;
    private String name;
    private String sex;
    /**
     * sexId, levelId, xlId, zcId, dwxzId and wlwgId are what submitJsJl sends; the matching text
     * fields are not part of the request. An id never set stays 0 and is sent as "0".
     */
    private int sexId;
    private String level;
    private int levelId;
    private String phone;
    private String xl;
    private String zc;
    private int xlId;
    private int zcId;

    /**
     * 所属行业
     */
    private String sshy;
    private String gzdw;
    private String dwxz;
    private int dwxzId;
    private String dwPhone;
    private String dwAddress;
    private String gz;
    //邮政编码
    private String yzbm;
    private String sscy;
    //户籍当地
    private String hjd;
    /**
     * 累计年限
     */
    private String lhnx;
    // 是否异地外购
    private String wlwg;
    /**
     * Only the value 1 is submitted as "true"; 0 or any other value becomes "false".
     */
    private int wlwgId;

    /**
     * 月收入
     */
    private String sjdssr;

    /**
     * Holds the picker label itself rather than an id, and is sent unchanged as IncomeLevel.
     */
    private String srsp;//收入属于高中低水平

    /**
     * 工资收入，本单位同岗位人员工资
     */
    private String gzsr;


    /**
     * 期望工资待遇
     */
    private String qwgzsr;

    /**
     * Set from a yes/no picker whose yes option has id 1; submitted as IsRank "1" when true and
     * "0" when false.
     */
    private boolean isJsGg;//技术高于单位同等岗位人员

    /**
     * Submitted as IsReward "1" or "0".
     */
    private boolean isJlGg;//技能水平高于单位同等岗位人员

    /**
     * Submitted as IsIncome "1" or "0".
     */
    private boolean isSrGg;//业务水平高于单位同等岗位人员

    private int gzId;

    /**
     * Sent as union_id.
     */
    private String unionId;

    private String unionName;


    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily and only once without explicit locking.
     */
    private static class SingletonHolder{
        private static final JsJlModel instance = new JsJlModel();
    }

    public static JsJlModel getInstance(){
        return SingletonHolder.instance;
    }

    public String getZsNo() {
        return zsNo;
    }

    public void setZsNo(String zsNo) {
        this.zsNo = zsNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getGz() {
        return gz;
    }

    public void setGz(String gz) {
        this.gz = gz;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getSshy() {
        return sshy;
    }

    public void setSshy(String sshy) {
        this.sshy = sshy;
    }

    public String getGzdw() {
        return gzdw;
    }

    public void setGzdw(String gzdw) {
        this.gzdw = gzdw;
    }

    public String getDwxz() {
        return dwxz;
    }

    public void setDwxz(String dwxz) {
        this.dwxz = dwxz;
    }

    public String getDwPhone() {
        return dwPhone;
    }

    public void setDwPhone(String dwPhone) {
        this.dwPhone = dwPhone;
    }

    public String getDwAddress() {
        return dwAddress;
    }

    public void setDwAddress(String dwAddress) {
        this.dwAddress = dwAddress;
    }

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getSscy() {
        return sscy;
    }

    public void setSscy(String sscy) {
        this.sscy = sscy;
    }

    public String getHjd() {
        return hjd;
    }

    public void setHjd(String hjd) {
        this.hjd = hjd;
    }

    public String getLhnx() {
        return lhnx;
    }

    public void setLhnx(String lhnx) {
        this.lhnx = lhnx;
    }

    public String getWlwg() {
        return wlwg;
    }

    public void setWlwg(String wlwg) {
        this.wlwg = wlwg;
    }

    public int getSexId() {
        return sexId;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getXlId() {
        return xlId;
    }

    public void setXlId(int xlId) {
        this.xlId = xlId;
    }

    public int getZcId() {
        return zcId;
    }

    public void setZcId(int zcId) {
        this.zcId = zcId;
    }

    public String getSjdssr() {
        return sjdssr;
    }

    public void setSjdssr(String sjdssr) {
        this.sjdssr = sjdssr;
    }

    public String getSrsp() {
        return srsp;
    }

    public void setSrsp(String srsp) {
        this.srsp = srsp;
    }

    public String getGzsr() {
        return gzsr;
    }

    public void setGzsr(String gzsr) {
        this.gzsr = gzsr;
    }

    public boolean isJsGg() {
        return isJsGg;
    }

    public void setJsGg(boolean jsGg) {
        isJsGg = jsGg;
    }

    public boolean isJlGg() {
        return isJlGg;
    }

    public void setJlGg(boolean jlGg) {
        isJlGg = jlGg;
    }

    public boolean isSrGg() {
        return isSrGg;
    }

    public void setSrGg(boolean srGg) {
        isSrGg = srGg;
    }

    public int getDwxzId() {
        return dwxzId;
    }

    public void setDwxzId(int dwxzId) {
        this.dwxzId = dwxzId;
    }

    public String getQwgzsr() {
        return qwgzsr;
    }

    public void setQwgzsr(String qwgzsr) {
        this.qwgzsr = qwgzsr;
    }

    public int getWlwgId() {
        return wlwgId;
    }

    public void setWlwgId(int wlwgId) {
        this.wlwgId = wlwgId;
    }

    public int getGzId() {
        return gzId;
    }

    public void setGzId(int gzId) {
        this.gzId = gzId;
    }

    public String getUnionName() {
        return unionName;
    }

    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * Reads every value from the model argument, not from this, so it can be called on the shared
     * instance to send any model. The URL is resolved by WebUtils.getRequestUrl from the relative
     * path. The result is reported only through callback, so the method returns before the server
     * answers.
     */
    public void submitJsJl(JsJlModel model, Callback.CommonCallback<JSONObject> callback){
        RequestParams params =new RequestParams(WebUtils.getRequestUrl("api2/TechPatentApi/AppTechReward") );
        params.addBodyParameter("certificate_number",model.getZsNo());//证书编号
        params.addBodyParameter("idcard",model.getCardNo());//身份证号
        params.addBodyParameter("membership_card",model.getMemberCardNo());//会员卡号
        params.addBodyParameter("apply_name",model.getName());
        // Int ids become strings by concatenation, e.g. sexId 2 gives "2"; an id never set gives
        // "0".
        params.addBodyParameter("gender",model.getSexId()+"");
        params.addBodyParameter("skill_level",model.getLevelId()+"");//技能等级
        params.addBodyParameter("issuedate",model.getSendDate());//颁证日期

        // Always "0", whatever the model holds.
        params.addBodyParameter("certificate_type","0");//证书类别

        params.addBodyParameter("mobile",model.getPhone());//手机号

        params.addBodyParameter("education",model.getXlId()+"");//学历

        params.addBodyParameter("title",model.getZcId()+"");//职称

        params.addBodyParameter("Industry",model.getSshy());//所属行业
        params.addBodyParameter("company",model.getGzdw());//工作单位

        // The unit-type text in dwxz is not sent, only this id.
        params.addBodyParameter("company_nature",model.getDwxzId()+"");//单位性质

        params.addBodyParameter("WorkTelephone",model.getDwPhone());//工作电话

        params.addBodyParameter("company_location",model.getDwAddress());//工作地址

        params.addBodyParameter("post_code",model.getYzbm());//邮政编码

        params.addBodyParameter("OwnedIndustry",model.getSscy()); //所在产业

        // Example: wlwgId 1 gives "true"; 0 or 2 gives "false".
        params.addBodyParameter("isouter",model.getWlwgId() == 1?"true":"false");//是否异地外购 true 表示是
        params.addBodyParameter("DomicilePlace",model.getHjd());//户籍地

        params.addBodyParameter("Worklimit",model.getLhnx());//累计年限

        // Both salary values are the raw EditText text copied at submit time, so they may be empty
        // or non-numeric.
        params.addBodyParameter("MonthlySalary",model.getSjdssr());//实际月收入

        params.addBodyParameter("IncomeLevel",model.getSrsp());//收入高中低

        params.addBodyParameter("GradeIncome",model.getGzsr());//同岗位工资收入层次

        params.addBodyParameter("ExpectedSalary",model.getQwgzsr());//期望工资

        // Example: choosing "是" on the second form page sets isJsGg true, which is sent here as
        // IsRank "1".
        params.addBodyParameter("IsRank",model.isJsGg() ? "1":"0");//是否技术高

        params.addBodyParameter("IsReward",model.isJlGg()? "1":"0");//是否技能高

        params.addBodyParameter("IsIncome",model.isSrGg()? "1":"0");//是否业务水平高


        params.addBodyParameter("union_id",model.getUnionId());//工会id


        // Fields left null are still added as parameters; how WebUtils.doPost sends them is
        // decided there.
        WebUtils.doPost(params,callback);
    }
}
