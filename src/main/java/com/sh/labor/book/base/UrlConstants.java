package com.sh.labor.book.base;

/**
 * @function 收放各种URL的接口
 */
public interface UrlConstants {
    /**
     * 根据用户输入的卡号检测卡号
     */
    String CHECK_GH_CARD_NO = "api/taward/index";
    /**
     * 根据单位id获取地址列表（入会计算）
     */
    String GET_ADDRESS_BY_COMPANY = "api/joincheck/getDistrict";

    /**
     * 核实信息
     */
    String POST_JSJL_REQUEST = "api2/TechPatentApi/Verification";
    /**
     * 提交信息
     */
    String POST_JSJL_SUBMIT = "api2/TechPatentApi/AppTechReward";
}
