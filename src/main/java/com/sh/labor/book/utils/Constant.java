/*
 * Collects app-wide constants: web page and API addresses, key strings for popup states, string
 * type codes, request codes for activity results, numeric bounds, a page size and an image folder
 * path. Apart from UID, every field is static final, and the class holds no instance state. Codes
 * are kept as strings where the values are compared with equals or carry leading zeros.
 */
package com.sh.labor.book.utils;

import android.os.Environment;

public class Constant {


    //最新版的工伙系统地址
    public static final String HZBZGF_SM = "http://portal.laborunion.example/apiv2/sygjsm/hzbzjf";
    public static final String WXYJ_SM = "http://portal.laborunion.example/apiv2/sygjsm/wxyj";
    public static final String GRSDS_SM = "http://portal.laborunion.example/apiv2/sygjsm/grsds";
    public static final String GBGZ_SM = "http://portal.laborunion.example/apiv2/sygjsm/jbgz";

    public static final String JFGZ_URL ="http://api.laborapp.example/ApiV3/SgsApiV2/IntegralRule";

    public static final String REGISTER_XY_URL = "http://api.laborapp.example/ApiV3/sygjsm/yhxy";

    public static final String DUIHUANGUIZE = "http://api.laborapp.example/ApiV3//SgsApiV2/IntegralRule";
    public static final String WYGZ_URL = "http://api.laborapp.example/ApiV3//SgsApiV2/IWors";
    public static final String DUIHUANJILU = "http://activity.laborapp.example/eshop/mobile/index.php?m=default&c=user&a=order_list";//兑换记录
    public static final String JFSC = "http://activity.laborapp.example/eshop/mobile/index.php?m=default&c=index&a=login";//积分商城
    public static final String WDKQ = "http://activity.laborapp.example/eshop/mobile/index.php?m=default&c=user&a=cards_list";//我的卡券

    public static final String TEST_URL = "http://activity.laborapp.example/hudong/index.php?s=/addon/Test/Test/my_test";//测试
    public static final String JJQD_URL = "http://api.laborapp.example/ApiV3/SgsApiV2/ComingSoon";//即将启动

    public static final String CHEXIANGWANG = "http://m.2.chexiang.com/activity/sgs.htm";//车享网

    public static final String ZHIGONGLIAOXIUYANG = "http://www.sjbdjd.com/if/intro/sjbdjd";//职工疗休养

    public static final String YDYB_YPX = "http://activity.laborapp.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/0";
    public static final String YDYB_YJL = "http://activity.laborapp.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/1";
    public static final String YDYB_YCP = "http://activity.laborapp.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/2";
    public static final String YDYB_YCD = "http://weixin.1yd.me/#/app/search";
    public static final String YDYB_ZYZ = "http://activity.laborapp.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/3";
    public static final String Hb_Cx = "http://m.ctrip.com/webapp/hybrid/schedule/search.html";
    public static final String LIFE_INDEX = "http://weather.newsportal.example/index.php?s=/addon/Life/Life/show.html";
    public static final String PXYB_URL = "http://activity.laborapp.example/hudong/index.php?s=/addon/Forms/Wap/book.html";
    /**
     * These ALERT_STATUS values are key names, not addresses; each popup's state needs its own
     * distinct key, since two entries sharing a value could not be told apart.
     */
    public static final String FLJ_ALERT_STATUS = "flj_index"; //放流鱼弹窗状态

    public static final String FWZ_ALERT_STATUS="fwz_index";//文明网弹窗状态
    public static final String WKT_ALERT_STATUS = "kdwk"; //阅读课弹窗状态
    public static final String GHT_ZXXX_ALERT_STATUS = "ght_zxxx_status";//工惠坊服务站列表箭头的弹窗状态
    public static final String HLG_XXZJ_ALERT_STATUS = "hlg_xhzj_status";
    public static final String SHANGHAI_WEATHER = "http://weather.newsportal.example/v1/index.php?act=forcast";//天气接口

    public static final String HELP_URL = "http://portal.laborunion.example/ApiV2/?cateCode=98";


    /**
     * Share platform codes are strings, so callers compare them with equals rather than ==; WeChat
     * is "1" and QQ is "0".
     */
    public static final String WECHAT_TYPE = "1";       //微信
    public static final String QQ_TYPE = "0";           //QQ

    /**
     * Operation codes for like ("1") and collect ("2"); the same values recur in other code sets
     * here, so each is only meaningful alongside its own field.
     */
    public static final String OPERATE_TYPE_ZAN = "1";       //点赞
    public static final String OPERATE_TYPE_COLLECT = "2";       //收藏

    public static final String LEAD_STATUS = "1"; //启动页弹窗

    /**
     * Request codes tell which started activity a result belongs to; none of the int request codes
     * in this class share a value, so any two can be used in the same activity.
     */
    public static final int REQUEST_CODE_CAMERA_PHOTO = 1;	//照相获取图片
    public static final int REQUEST_SELECT_IS_OPEN = 2;	//是否开启相机权限

    /**
     * Each of these codes has a matching code below with the DZ suffix, paired by prefix: YW_SQ_YZ
     * "5" goes with YW_SQ_DZ "0403", RH_YZ "6" with RH_DZ "0404".
     */
    public static final String YW_SQ_YZ = "5"; //意外商业保险申请优招码
    public static final String JS_SQ_YZ = "1"; //结算业务申请优招码
    public static final String RH_YZ = "6";  //入会申请入会优招码
    public static final String ZL_SQ_YZ = "2";  //职工，会员租赁申请优招码
    public static final String WY_WQ = "8";     //网约维权优招码
    public static final String ZXXX_SQ_YZ = "9";     //在线学习申请资格优招码
    public static final String BK_SQ_YZ = "7";     //补卡申请优招码
    public static final String ZY_SQ_YZ = "12";     //专业学习申请优招码
    public static final String AX_SQ_YZ = "4";     //爱心救助申请资格优招码


    /**
     * Kept as strings because the leading zero in values such as "0403" would be lost as an int.
     */
    public static final String YW_SQ_DZ = "0403"; //意外商业保险申请订制码
    public static final String JS_SQ_DZ = "0401"; //结算业务申请订制码
    public static final String RH_DZ = "0404";  //入会申请入会订制码
    public static final String ZL_SQ_DZ = "0402";  //职工，会员租赁申请订制码
    public static final String WY_WQ_DZ = "0406";      //网约维权订制码
    public static final String ZXXX_SQ_DZ = "0407";     //在线学习申请资格订制码
    public static final String BK_SQ_DZ = "0405";     //补卡申请订制码
    public static final String ZY_SQ_DZ = "0409";     //专业学习申请订制码
    public static final String AX_SQ_DZ = "0408";     //爱心救助申请订制码

    /**
     * Info type codes run from "1" to "4", one per kind of content.
     */
    public static final String INFO_TYPE_HT = "1";    //活动类型

    public static final String INFO_TYPE_HD = "2";    //活动类型
    public static final String INFO_TYPE_DC = "3";    //调查类型
    public static final String INFO_TYPE_PL = "4";    //评论类型

    /**
     * Evaluated once, when the class is first initialized, from the external storage root plus
     * "/sgs/"; the trailing slash lets a file name be appended directly, e.g. root + "/sgs/" +
     * "a.jpg".
     */
    public static final String IMG_PARENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/sgs/";
    /**
     * JPushReceiver puts PUSH_NEWS as the push_type extra when an opened notification has mode
     * "0"; PUSH_MESSAGE is a separate value so the two can be told apart.
     */
    public static final int PUSH_NEWS = 518;
    public static final int PUSH_MESSAGE = 519;
    /**
     * Hex request codes: 0x06 is 6 and 0xe7 is 231.
     */
    public static final int TEAM_AUDITING_CODE= 0x06;
    public static final int EDIT_COLUMN_CODE= 0xe7;//栏目编辑的requestCode
    public static final String GJJ_CREDIT = "http://www.shgjj.com/app/wap/tools_ammount1.html";  //公积金额度
    /**
     * Bounds as plain ints; SJ_SUPERIOR has the same value, 15108, as GJJ_SUPERIOR, while the
     * lower bounds differ (1620 versus 3022).
     */
    public static final int GJJ_LOWER = 1620; //公积金下限
    public static final int GJJ_SUPERIOR = 15108;//公积金上限
    public static final int GZ_JS = 3902;
    public static final int SJ_SUPERIOR = 15108;//商保上限
    public static final int SJ_LOWER = 3022;//商保下限

    /**
     * Request and limit codes for topic and group screens, each distinct from the other int codes
     * in this class.
     */
    public static final int PYQ_SELECT_LIST_PIC = 10;//工会发布话题选择图片
    public static final int PYQ_CREATE_TEAM_GROUP = 3;//发出 创建小组的 请求码
    public static final int PYQ_JOIN_TEAM_GROUP = 4;//发出 加入小组的 请求码
    public static final int PYQ_DELETE_GROUP_PERSON = 5;//删除小组人员的
    public static final int PYQ_FB_HD_INPUT_ADD = 20;//添加报名选项
    public static final int PYQ_FB_HD_INPUT_COUNT = 21;//剩余名额
    public static final int PYQ_FB_DC_ADD_RESULT = 30;//添加调查选项
    public static final int PYQ_HD_BM = 25;//活动报名

    public static final int WYRH_SELECT_UNIT_CODE=511;//选择单位
    public static final String  AIR_QUALITY = "http://www.semc.gov.cn/weixin/shanghai.html";//空气质量

    public static final String  ZG_LXY = "http://www.baidu.com";//上海职工疗休养1
    public static final String  ZGLXY_XSLYY = "http://www.hxddjc.cn";//闵行区劳动模范疗学院2
    public static final String  ZGLXY_SJB = "http://www.sjbdjd.com";//心斐度假村3
    public static final String HOSPITAL_REGISTER="http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com";//就医指南
    public static final String HLG_FABU = "http://activity.laborapp.example/hudong/index.php?s=/addon/Activity/Activity/release_activity_by_phone";//互联港发布接口
    public static final String HLG_YIFABU_URL = "http://activity.laborapp.example/hudong/index.php?s=/addon/Activity/Activity/get_release_activity_by_uid";//已发布列表
    public static final String LAODONGBAO_URL="http://wap.51ldb.com";//我的劳动保
    /**
     * Target type codes as strings: "60", "70" and "80".
     */
    public static final String TARGET_TYPE_KC = "80";
    public static final String TARGET_TYPE_ZX = "60";
    public static final String TARGET_TYPE_HD = "70";
    public static final int pageSize = 10;

    //旧版接口的用户id；为空时调用方发送 "0"
    public static String UID = "";
    //行业类别（求职、职位筛选），"不限"表示不限行业
    public static final String[] HY_ZD = {"不限", "制造业", "物流业", "零售业", "电子商务", "物业",
            "专业服务", "其他服务业"};
}
