/*
 * Holds the service base addresses, endpoint paths, response status keys, result codes and type
 * codes used by the app, and sends HTTP requests through the xUtils 3 library. Each signed helper,
 * doGet through doUploadFile, follows the same steps. It adds the logged-in user id as a parameter
 * and sets device id and timestamp headers read from SgsApplication. It then computes a sign
 * header with getSign over the parameters plus those two header values, and hands the request to
 * x.http(). Callers must add every parameter before calling a helper, because the sign is computed
 * from the parameters present at that moment. The xUtils 2 style methods copy their parameters
 * into an xUtils 3 RequestParams without uid or signing, and route results back through
 * LegacyCallback.
 */
package com.sh.labor.book.utils;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.SgsApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 网络接口地址管理类
 */
public class WebUtils {

    //超时时间
    public static final int EXPIRES_TIME = 5 * 60 * 1000;
    //分页
    public static final int PAGESIZE = 10;
    //缓存文件名
    public static final String CACHE_FILE_NAME = "cacheFile";

    //接口正式地址
    public static final String HOST = "http://api.unionapp.example/ApiV3/";
    //接口测试地址
    public static final String HOST_TEST = "http://api.unionapp.example/ApiV3dev/";
    //签名盐值
    public static final String SIGN_CODE = "YOUR_SIGN_SALT";
    /**
     * Unlike the relative paths further down, these activity and training addresses are complete
     * URLs, so prefixing them with HOST through getRequestUrl would produce a broken address.
     */
    public static final String GET_HDSS_BANNER = "http://activity.unionapp.example/hudong/index.php?s=/addon/Activity/Activity/get_banner_list";
    public static final String GET_MY_HLG_HD = "http://activity.unionapp.example/hudong/index.php?s=/addon/Activity/Activity/get_activity_by_uid";
    public static final String GET_YPX_LIST = "http://activity.unionapp.example/hudong/index.php?s=/addon/Train/Train/get_train_list";
    public static final String GET_MY_YPX_LIST = "http://activity.unionapp.example/hudong/index.php?s=/addon/Train/Train/get_train_by_uid";
    public static final String HLG_HD = "http://activity.unionapp.example/hudong/index.php?s=/addon/Activity/Activity/get_activity_list";
    public static final String HLG_ZLPJ = "http://activity.unionapp.example/hudong/index.php?s=/addon/Activity/Activity/get_point_list";

    //-----------------------------------------状态码-----------------------------------------------
    public static final String STATUS_FLAG = "return_code";
    /**
     * STATUS_FLAG and this key name the response fields that are compared against the string codes
     * below.
     */
    public static final String STATUS_MSG = "return_msg";
    /**
     * String codes must be compared with equals, because a value parsed from a response is a
     * different object from this constant.
     */
    public static final String SUCCESS_CODE = "I0001";//成功状态码
    public static final String MY_SJ = "I0005";//没有数据状态码
    /**
     * The numeric result codes form a set separate from the string codes above. Every value here
     * is distinct, so a comparison against one of them selects exactly one outcome.
     */
    public static final int SUCCESS_ID = 2000;//操作成功
    public static final int NOT_BIND_ID = 2005;//没有绑定微信或QQ
    public static final int SUCCESS_ZAN = 2009;//点赞成功
    public static final int SUCCESS_CANCEL_ZAN = 2010;//取消点赞成功
    public static final int SUCCESS_COLLECT = 2011;//收藏成功
    public static final int SUCCESS_CANCEL_COLLECT = 2012;//取消收藏成功
    public static final int AX_NO_XX = 2016;//没有险种信息
    public static final int UPDATE_ID = 2017;
    public static final int NOT_HAVE_DATA = 5002;//没有数据
    public static final int NOT_HAVE_DATAA = 5003;//参数不能为空

    //-----------------------------------------类型常量-----------------------------------------------
    public static final String LOGIN_TYPE0 = "0";
    /**
     * Login and SMS type codes reuse the same digits "0", "1" and "2", so a value alone does not
     * tell which group it belongs to.
     */
    public static final String LOGIN_TYPE1 = "1";
    public static final String LOGIN_TYPE2 = "2";
    public static final String SMS_TYPE0 = "0";
    public static final String SMS_TYPE1 = "1";
    public static final String SMS_TYPE2 = "2";
    /**
     * Target types are strings so that leading zeros survive, as in "03" and "0301". The
     * four-digit codes start with a two-digit group; for example, "0301" and "0302" both begin
     * with TARGET_TYPE_BOOK_QUERY.
     */
    public static final String TARGET_TYPE_BOOK = "10";
    public static final String TARGET_TYPE_BOOK_QUERY = "03";
    public static final String TARGET_TYPE_BOOK_ZAN = "0301";
    public static final String TARGET_TYPE_BOOK_COLLECT = "0302";
    public static final String TARGET_TYPE_COMMENT_ZAN = "0201";
    public static final String TARGET_TYPE_ZX_ZAN = "0101";
    public static final String TARGET_TYPE_ZX_COLLECT = "0102";
    public static final String NEWS_OPEATION = "";


    //-----------------------------------------首页接口-----------------------------------------------
    public static final String HOME_URL = "api2/HomeApi/Index";//首页数据
    /**
     * Paths from here on are relative and have no leading slash, because getRequestUrl appends
     * them directly after HOST, which already ends in a slash.
     */
    public static final String UPDATE_HEAD_IMG = "api2/AccountApi/UpLoadHeadImage";//上传头像
    public static final String MAIN_SEARCH = "api2/HomeApi/GetHomeSearchResult";//首页搜索
    public static final String HOT_SEARCH = "api2/HomeApi/GetHomeSeachTagList"; //热门标签搜索


    //-----------------------------------------用户相关接口---------------------------------------------
    //登录
    public static final String LOGIN_URL = "api2/AccountApi/Login";
    //更新个人信息
    public static final String UPDATE_MEMBER_INFO = "api2/AccountApi/UpdateMemberInfo";
    //修改密码
    public static final String CHANG_PWD = "api2/AccountApi/ReSetPwd";
    //注册
    public static final String REGISTER = "api2/AccountApi/Register";
    //绑定第三方后登录
    public static final String CODE_LOGIN = "api2/AccountApi/BindThirdLogin";
    //绑定第三方（微信或QQ）
    public static final String BING_WECHAT_OR_QQ = "api2/AccountApi/BindThirdAfterLogin";
    //解除绑定第三方（微信或QQ）
    public static final String UN_BIND_WECHAT_OR_QQ = "api2/AccountApi/UnBindThird";
    //第三方绑定 查看是否已经绑定
    public static final String CHECK_IS_BIND_PLATFORM = "api2/AccountApi/CheckBindState";
    //绑定会员卡
    public static final String BIND_VIP_CARD = "api2/AccountApi/BindingVipCard";


    //-----------------------------------------公共接口---------------------------------------------
    //获取公共点赞，收藏，浏览量，评论等资源信息
    public static final String COMMOM_OPERTE_RESOUCE = "api2/CommonApi/QueryResourceInfo";
    //发送短信验证码
    public static final String SEND_SMS = "api2/SmsApi/SendSms";
    //更多列表
    public static final String COMMON_LIST_FORM = "api2/CommonApi/QueryUnionList";
    //通用咨询，工会职能 咨询 列表接口
    public static final String COMMON_QUERY = "api2/ConsultingInfoApi/GetConsultingInfoList";
    //点赞，收藏接口
    public static final String COMM_LIKE_COLLECT = "api2/CommonApi/SetLikeCollect";
    //检查最新版本接口
    public static final String CHECK_UPDATE = "api2/VersionApi/Check";
    //验证码验证接口
    public static final String CHECK_CODE = "api2/CommonApi/CheckVCode";
    //获取城市列表
    public static final String GET_JZ_CITY = "api2/CommonApi/QueryCounties";
    //重置密码接口
    public static final String RESET_PWD = "api2/AccountApi/ReSetPwd";
    //消息列表接口
    public static final String GET_MESSAGE_LIST = "api2/CommonApi/QueryMessageList";
    //修改消息状态为已读
    public static final String POST_MESSAGE_STATUS = "api2/CommonApi/SetMessageRead";
    //收藏列表
    public static final String GET_COLLECTION_LIST = "api2/CommonApi/QueryCollectList";
    //查询消息中心未读消息条数
    public static final String GET_MESSAGE_INFO = "api2/CommonApi/QueryNotReadMessageCount";
    //查询未读消息条数
    public static final String GET_UNREAD_MESSAGE_COUNT = "api2/CommonApi/QueryNotReadMessageCount";

    //-----------------------------------------评论---------------------------------------------
    //评论点赞
    public static final String COMMENT_LIKE = "api/Comment/Like";
    //保存评论
    public static final String COMMENT_SAVE = "api/comment/save";
    //保存通用评论
    public static final String COMMON_COMMENT_SAVE = "api/Comment/Save";
    //查询图书评论列表
    public static final String QUERY_BOOK_COMMENT_LIST = "api/comment/querylist";


    //-----------------------------------------知识库----------------------------------------------
    //活动报名接口
    public static final String SKT_ACTIVITY_ADD = "api2/ConsultingInfoApi/PostRegistrationActivityInfo";
    //图书首页
    public static final String GET_SKT_INDEX_DATA = "api2/ConsultingInfoApi/GetBookIndexInfoList";
    //点赞或收藏接口
    public static final String BOOK_ZAN_COLLECT = "api2/ConsultingInfoApi/PostInteractiveInfo";
    //获取热门新书列表接口
    public static final String GET_SKT_BOOK_LIST = "api2/ConsultingInfoApi/GetBookList";
    //获取活动列表接口
    public static final String GET_SKT_ACTIVITY_LIST = "api2/ConsultingInfoApi/GetActivityInformationList";
    //获取排行榜列表接口
    public static final String GET_SKT_Bill_LIST = "api2/ConsultingInfoApi/GetBillboardList";
    //讲师列表
    public static final String GET_SKT_JS_LIST = "api2/ConsultingInfoApi/QueryList";
    //点赞信息接口
    public static final String GET_BOOK_ZAN_COLLECT = "api2/ConsultingInfoApi/GetInteractiveInfo";
    //新增资讯评论接口
    public static final String POST_COMMENT = "api2/ConsultingInfoApi/PostCommentInfo";
    //查询资讯评论列表接口
    public static final String QUERY_COMMENT_LIST = "api2/ConsultingInfoApi/GetCommentInfoList";
    //获取课程信息接口
    public static final String GET_KDWK_LIST = "api2/ConsultingInfoApi/GetCourseInfoList";
    //获取课程信息接口,根据类型查询
    public static final String GET_KDWK_LIST_MORE = "api2/ConsultingInfoApi/GetCourseInfoListByType";


    //-----------------------------------------公益讲坛----------------------------------------------
    //公益讲坛二级列表
    public static final String COURSELIST_QUERY = "api2/PublicWelfareApi/QueryCourseList";
    //企业预约
    public static final String ENTERPRISE_BESPEAK = "api2/PublicWelfareApi/EnterpriseBespeak";
    //个人预约
    public static final String POST_GRYY_INFO = "api2/PublicWelfareApi/PersonalBespeak";

    //-----------------------------------------工友兴趣---------------------------------------
    //兴趣标签通用接口
    public static final String GET_HOBBY_LIST = "api2/InterestTagsApi/QueryTags";
    //兴趣标签快捷方式
    public static final String GET_HOBBY_COLUMN_LIST = "api2/InterestTagsApi/QueryShortCut";
    //我的栏目数据查询
    public static final String GET_YJT_MY_COLUMN_DATA = "api2/InterestTagsApi/GetCustomerMenuInfoById";
    //获取栏目数据 接口
    public static final String GET_YJT_COLUMN_DATA = "api2/InterestTagsApi/GetCustomerMenuList";
    //获取（收藏，标签，历史）相关 接口
    public static final String GET_YJT_CONTENT = "api2/InterestTagsApi/RelationContent";
    //保存我的栏目数据
    public static final String SAVE_YJT_COLUMN_DATA = "api2/InterestTagsApi/PostCustomerMenu";
    //热门问题列表接口
    public static final String GET_HOT_QUESTION = "api2/MessageBoardApi/QueryHotQuestionList";
    //个人问答列表接口
    public static final String GET_MY_QUESTION = "api2/MessageBoardApi/QueryMyQuestionList";
    //我要提问接口
    public static final String POST_QUESTION = "api2/MessageBoardApi/OnlineMessage";
    //更新个人标签接口
    public static final String POST_HOBBY_LIST = "api2/InterestTagsApi/UpdateUserTags";


    //-----------------------------------------地图----------------------------------------------
    //地图热门搜索
    public static final String GET_MAP_HOT_LIST = "api2/TabMapApi/QueryMapHotSarach";
    //地图搜索结果
    public static final String GET_MAP_SEARCH_LIST = "api2/TabMapApi/QueryMapSerachResult";


    //-----------------------------------------福利金-----------------------------------------------
    //获取福利金栏目列表
    public static final String FLJ_LB = "api2/WelfareApi/GetWelfareInfoList";
    //获取福利金更多商品列表
    public static final String FLJ_MORE_GOOD_LIST = "api2/WelfareApi/GetWelfareGoodsList";


    //-----------------------------------------入会申请----------------------------------------------
    public static final String RH_BD_FORM = "api/User/Join";//提交入会表单
    /**
     * Paths in this group begin with "api/" rather than "api2/", so they resolve to a different
     * segment under the same HOST.
     */
    public static final String SF_YZ = "api/Validate/ApplyValidate";//申请验证
    public static final String RH_ZT = "api/Validate/QueryStatus";//申请状态查询
    public static final String WYRH_SELECT_UNIT = "api/Common/QueryDictionary";//下属单位查询

    //-----------------------------------------民主管理----------------------------------------------
    public static final String WYWQ_FORM = "api2/UnionApi/PostLawHelpApplyByFile";//法律援助申请
    public static final String WYWQ_XQFY = "api2/UnionApi/PostLawHelpApplyByXueQin";//法律援助申请
    public static final String ZLJLSQ_FORM = "api2/TechPatentApi/AppPatentReward";//专利奖励申请
    public static final String JSJL_FORM = "api2/TechPatentApi/AppTechReward";//技术奖励申请
    public static final String ZXXX_FORM = "api2/UnionApi/PostChairmanMailboxRequest";//主席信箱

    //-----------------------------------------住院给付----------------------------------------------
    public static final String ZY_FORM = "api2/HospitalPaymentApi/Apply";//住院给付提交
    public static final String ZY_GF_TX = "api2/HospitalPaymentApi/QuerySpecialSelect";//定点医院单选

    //-----------------------------------------妈咪小屋转让----------------------------------------------
    public static final String XWZY_FORM = "api2/MommyHutApi/Transfer";//妈咪小屋转让申请

    //-----------------------------------------意外险----------------------------------------------
    public static final String WY_BX_SQ = "api2/AccidentInsuranceApi/Apply";//意外险申请接口
    public static final String AX_DETAILS = "api2/MommyHutApi/QueryDetail";//妈咪小屋明细

    //-----------------------------------------妈咪小屋----------------------------------------------
    public static final String MMXW_BJ = "api2/MommyHutApi/Update";//妈咪小屋信息变更
    public static final String MMXW_FORM = "api2/MommyHutApi/Apply";//妈咪小屋申请
    public static final String CLOSE_HOUSE = "api2/MommyHutApi/Colse";//关闭妈咪小屋
    public static final String MMXW_WL = "api2/MommyHutApi/QueryMommyHutGoods";//妈咪小屋物品查询
    /**
     * MY_SQ_LIST and SQ_LIST below hold the same path, so either name reaches the same endpoint.
     */
    public static final String MY_SQ_LIST = "api2/MemberApi/GetMemberApplicationList"; //我的申请列表
    public static final  String SH_LC_ONE="api2/MemberApi/GetMemberApplicationStatus";//审核流程1

    //-----------------------------------------我的申请----------------------------------------------
    public static final String SQ_LIST = "api2/MemberApi/GetMemberApplicationList";//申请列表
    public static final String SQ_PL_LIST = "api2/MemberApi/QueryMemberApplicationCommentList";//申请评论列表
    public static final String SQ_Pl_POST = "api2/MemberApi/PostMemberApplicationComment";//提交申请评论
    public static final String SQ_COMMENT_DZ = "api2/MemberApi/PostMemberApplicationCommentLike";//申请评论点赞
    /**
     * These codes run from "0401" to "0409". They use the same four-digit form as the target types
     * above, under the shared "04" prefix.
     */
    public static final String SQ_JS_DZ = "0401";
    public static final String SQ_ZL_DZ = "0402";
    public static final String SQ_YW_DZ = "0403";
    public static final String SQ_RH_DZ = "0404";
    public static final String SQ_BK_DZ = "0405";
    public static final String SQ_WQ_DZ = "0406";
    public static final String SQ_ZX_DZ = "0407";
    public static final String SQ_AX_DZ = "0408";
    public static final String SQ_ZY_DZ = "0409";

    //-----------------------------------------项目点----------------------------------------------
    public static final String GYLX_GET_TEACH_POINT = "api2/PublicWelfareApi/QueryTeachingPoint";//查询教学点信息列表
    public static final String GYLX_GET_TEACH_ADDRESS = "api2/PublicWelfareApi/QueryTeachingAddressList";//查询教学点不同教学地点信息列表
    public static final String GYLX_GET_TEACH_COURSE_ADDRESS = "api2/PublicWelfareApi/QueryCourseListByPointIdAndAddressId";//根据教学点 教学地点id查教学项目

    public static final String GYLX_JSZM_SUBMIT = "api2/PublicWelfareApi/TeacherRecruitApply";//讲师招募 提交

    //----------------------------------------会员-----------------------------------------------
    public static final String GET_MEMBER_LEVEL_INFO = "api2/MemberApi/GetMemberLevelInfo";//根据会员等级查询信息接口
    public static final String GET_MEMBER_TASK_INFO = "api2/IntegralTaskApi/GetMemberIntegralTaskInfo";//获取会员任务信息接口
    public static final String POST_MEMBER_SIGN = "api2/IntegralTaskApi/MemberSignResult";//会员签到接口
    public static final String GET_MY_JF_HISTORY = "api2/MemberApi/GetMyIntegralHistory";//获取积分流水历史接口


    //---------------------------------------朋友圈----------------------------------------------
    //查询朋友圈首页数据接口
    public static final String GET_PYQ_INDEX_DATA = "api2/TeamGroupApi/QueryTeamIndexNewData";
    //查询热门朋友圈接口
    public static final String GET_HOT_TEAM_LIST = "api2/TeamGroupApi/QueryTeamList";
    //我的朋友圈列表接口
    public static final String GET_MY_TEAM_LIST = "api2/TeamGroupApi/QueryMyTeamList";
    //头部搜索接口
    public static final String PYQ_SEARCH_GROUP = "api2/TeamGroupApi/QuerySearchList";
    //处理朋友圈申请接口
    public static final String PYQ_OPERATE_APPLY = "api2/TeamGroupApi/AuditTeamApplyMember";
    //领队删除成员接口
    public static final String PYQ_DET_TEMP_MEMBER = "api2/TeamGroupApi/DeleteTeamMembers";
    //退出朋友圈接口
    public static final String PYQ_EXIT_GROUP = "api2/TeamGroupApi/ExitTeamGroup";
    //领队编辑寄语接口
    public static final String PYQ_EDIT_NOTE = "api2/TeamGroupApi/TeamLeaderOperateInfo";

    //获取朋友圈申请信息
    public static final String PYQ_GET_APPLY_LIST = "api2/TeamGroupApi/GetTeamApplyList";
    //创建活动接口
    public static final String PYQ_CREATE_ACTIVITY = "api2/TeamGroupApi/CreateActivity";
    //创建话题接口
    public static final String PYQ_CREATE_THEME = "api2/TeamGroupApi/CreateTopic";
    //创建调查接口
    public static final String PYQ_CREATE_DC = "api2/TeamGroupApi/CreateTeamVote";
    //添加调查选项接口
    public static final String PYQ_ADD_RESULT = "api2/TeamGroupApi/CreateVoteDetail";
    //参与调查接口
    public static final String PYQ_DC_JOIN = "api2/TeamGroupApi/SaveVoteResult";
    //调查详情接口
    public static final String PYQ_GET_DC_INFO = "api2/TeamGroupApi/QueryVoteActiveDetail";
    //查询调查结果接口
    public static final String PYQ_QUERY_DC_RESULT = "api2/TeamGroupApi/TeamVodeDetailByCode";
    //评论接口
    public static final String PYQ_COMMENT = "api2/TeamGroupApi/SaveComment";
    //对我的组信息查询
    public static final String PYQ_GET_MY_GROUP_INFO = "api2/TeamGroupApi/QueryTeamGroupInfoVo";
    //我的话题列表数据接口
    public static final String PYQ_GET_MY_THEME = "api2/TeamGroupApi/QueryMyTopic";
    //最新话题列表接口
    public static final String PYQ_GET_NEW_THEME = "api2/TeamGroupApi/QueryQueryNewestTopic";
    //我参加的活动列表数据接口
    public static final String GET_PYQ_MY_HD = "api2/TeamGroupApi/GetMyTeamActive";
    //我的朋友圈接口
    public static final String GET_PYQ_MY_TEAM = "api2/TeamGroupApi/QueryMyHomeGroupList";
    //查看活动详情接口
    public static final String GET_PYQ_HD_DETAIL = "api2/TeamGroupApi/QueryTeamActiveDetail";
    //查看话题详情接口
    public static final String GET_PYQ_HT_DETAIL = "api2/TeamGroupApi/QueryTeamTopicDetail";
    //活动报名接口
    public static final String PYQ_HD_SIGN_UP = "api2/TeamGroupApi/JoinTeamActive";
    //活动报名用户列表接口
    public static final String PYQ_HD_GET_JOIN_USER = "api2/TeamGroupApi/QueryTeamActiveUserList";

    //朋友圈类型列表接口
    public static final String PYQ_CREATE_GET_TYPE = "api2/TeamGroupApi/QueryTeamGroupTypeVo";
    //创建朋友圈接口
    public static final String PYQ_CREATE_GROUP = "api2/TeamGroupApi/CreateTeamGroup";

    //朋友圈成员列表
    public static final String PYQ_GET_MY_GROUP_PEOPLE = "api2/TeamGroupApi/QueryTeamGroupMenber";
    //我的收藏列表接口
    public static final String GET_PYQ_MY_COLLECT = "api2/TeamGroupApi/QueryMyTeamGroupCollect";

    //获取最近浏览朋友圈列表接口
    public static final String PYQ_GET_LATELY_BROWSE = "api2/TeamGroupApi/QueryLatelyBrowseVo";
    //申请加入组接口
    public static final String PYQ_JOIN_GROUP = "api2/TeamGroupApi/ApplyForGroup";
    //朋友圈加入点赞、收藏、阅读量统计操作
    public static final String PYQ_ZAN_OR_COLLECT = "api2/TeamGroupApi/TeamMemberOperateResult";



    public static final String BK_FORM = "api2/UnionApi/PostMembershipCard";//办卡申请接口

    //--------------------------------------活动-------------------------------------------
    //我的活动列表查询接口
    public static final String GET_MY_HD = "api2/ConsultingInfoApi/GetMemberActiveList";
    //查询热门社团接口
    public static final String XHZJ_HOT = "api2/HappyValleyApi/QueryHotAssocList";
    //查询我参加的列表
    public static final String XHZJ_MY = "api2/HappyValleyApi/QueryMyJoinList";


    /**
     * Plain concatenation with no separator added. For example, getRequestUrl(LOGIN_URL) gives
     * HOST followed directly by "api2/AccountApi/Login". A path that starts with a slash would
     * yield a double slash.
     */
    public static String getRequestUrl(String path) {
        return HOST + path;
    }

    /**
     * get 请求(带缓存回调)
     *
     * @param params   参数列表
     * @param callback 回调
     */
    public static void doGet(RequestParams params, Callback.CacheCallback callback) {
        // The user id is added to the query string before getStringParams is read, so it is among
        // the values that getSign hashes.
        params.addQueryStringParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        // One timestamp string is created and reused for both the header and the signature list,
        // so the two always carry the same value. Reading the clock twice could make them differ.
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        // Headers are kept apart from the parameter list that getStringParams returns, so did and
        // timestamp are handed to getSign as a separate list.
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        // The sign header is set only after all parameters and the other headers are in place,
        // because any later change would not be reflected in it.
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        // A CacheCallback lets xUtils consult its cache for this GET; apart from that, the request
        // matches doGetNoCache.
        x.http().get(params, callback);
    }

    /**
     * get 请求
     *
     * @param params   参数列表
     * @param callback 回调
     */
    public static void doGetNoCache(RequestParams params, Callback.CommonCallback callback) {
        // Same steps as doGet. Only the callback type passed to x.http().get differs.
        params.addQueryStringParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        x.http().get(params, callback);
    }

    /**
     * post 请求
     *
     * @param params   参数列表
     * @param callback 回调
     */
    public static void doPost(RequestParams params, Callback.CommonCallback callback) {
        // For POST the user id goes into the body rather than the query string. It is still added
        // before getStringParams is read, so it is signed.
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        // A connect timeout of 10000 ms, that is ten seconds, is set only in this helper; the
        // other helpers leave the timeout unset.
        params.setConnectTimeout(10000);
        x.http().request(HttpMethod.POST, params, callback);
    }

    /**
     * put 请求
     *
     * @param params
     * @param callback
     */
    public static void doPut(RequestParams params, Callback.CommonCallback callback) {
        // PUT follows the doPost steps, with uid in the body, but sets no connect timeout.
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        x.http().request(HttpMethod.PUT, params, callback);
    }

    /**
     * delete 请求
     *
     * @param params
     * @param callback
     */
    public static void doDelete(RequestParams params, Callback.CommonCallback callback) {
        // DELETE builds the same uid, did, timestamp and sign values as doPut before sending.
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        x.http().request(HttpMethod.DELETE, params, callback);
    }

    /**
     * 下载文件（带下载进度）
     */
    public static void doDownFile(RequestParams params, Callback.ProgressCallback callback) {
        // This download helper is signed like the others and sent as GET. The ProgressCallback
        // receives loading updates while the body arrives.
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        x.http().get(params, callback);
    }

    /**
     * 上传文件（带上传进度）
     */
    public static void doUploadFile(RequestParams params, Callback.ProgressCallback callback) {
        // This upload helper is signed like doPost and sent as POST with a ProgressCallback for
        // transfer progress. Unlike doPost, it sets no connect timeout.
        params.addBodyParameter("uid", SgsApplication.getsInstance().getLoginUserId());
        params.setHeader("did", SgsApplication.getsInstance().getDeviceId_2());
        String timestamp = "" + System.currentTimeMillis();
        params.setHeader("timestamp", timestamp);
        List<KeyValue> keys = new ArrayList<>();
        keys.add(new KeyValue("did", SgsApplication.getsInstance().getDeviceId_2()));
        keys.add(new KeyValue("timestamp", timestamp));
        params.setHeader("sign", getSign(params.getStringParams(), keys));
        x.http().request(HttpMethod.POST, params, callback);
    }

    //-----------------------------------------旧版接口（xUtils 2 形式）-----------------------------------------------

    /**
     * 旧版接口地址：旧版主机上的路径，如 "app/user_manual"。
     */
    public static String getInfomationUrl(String path) {
        // Concatenates without adding a separator, so path must not begin with a slash. For
        // example, "app/user_manual" is appended right after "apiv2/".
        return "http://api.labor-app.example/apiv2/" + path;
    }

    /**
     * 旧版表单 POST：字段按加入顺序发送，带文件时以 multipart 发送，不加签名。响应文本交给 onSuccess；
     * 网络或 HTTP 错误交给 onFailure，HttpException 带 HTTP 状态码（没有响应时为 0）。
     */
    public static void sendPostMethodRequest(String url, com.lidroid.xutils.http.RequestParams params,
                                             final RequestCallBack<String> callBack) {
        // A fresh xUtils 3 request is built for url. The xUtils 2 params object is only read from
        // and is not sent itself.
        RequestParams requestParams = new RequestParams(url);
        // String fields are copied first, in the order the xUtils 2 object returns them, and file
        // fields are copied after them.
        for (Map.Entry<String, String> entry : params.getBodyParams()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // Each file is added as a body parameter with a File value. An empty file map adds nothing
        // here.
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // Multipart is switched on only when at least one file was copied; with no files, the body
        // is sent without multipart encoding.
        requestParams.setMultipart(!params.getFileParams().isEmpty());
        // onStart runs on the calling thread before the request is handed to x.http(), so it comes
        // before any progress, success or failure event for this call.
        callBack.onStart();
        x.http().post(requestParams, new LegacyCallback<String>(callBack) {
        });
    }

    /**
     * 旧版文件上传：与 sendPostMethodRequest 相同，文件字段以 multipart 发送，onLoading 报告上传进度。
     */
    public static void uploadFile(String url, com.lidroid.xutils.http.RequestParams params, RequestCallBack<String> callBack) {
        // Delegates directly, so a call with no file fields is sent without multipart encoding,
        // exactly as sendPostMethodRequest would send it.
        sendPostMethodRequest(url, params, callBack);
    }

    /**
     * 旧版 IOAuthCallBack 形式的 POST：成功时把响应文本交给 getIOAuthCallBack。
     */
    public static void doPost(String url, com.lidroid.xutils.http.RequestParams params, final IOAuthCallBack callBack) {
        // Adapts IOAuthCallBack to RequestCallBack. Only onSuccess and onFailure are overridden,
        // so onStart and onLoading keep RequestCallBack's own behaviour and are not passed on to
        // callBack.
        sendPostMethodRequest(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the response text is passed on; the 200 status that LegacyCallback wraps
                // around it is dropped.
                callBack.getIOAuthCallBack(responseInfo.result);
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                // Failures pass through unchanged, including the status code carried by error.
                callBack.onFailure(error, msg);
            }
        });
    }

    /**
     * 下载文件到 path（已有同名文件时覆盖）。onLoading 报告下载进度，成功时 result 为保存的文件。
     */
    public static void downFile(String url, String path, final RequestCallBack<File> callBack) {
        RequestParams requestParams = new RequestParams(url);
        // The response body is written to path instead of being returned as text, which is why the
        // result type is File.
        requestParams.setSaveFilePath(path);
        // With auto rename off, the saved file keeps the name given in path rather than a name
        // taken from the response.
        requestParams.setAutoRename(false);
        // With auto resume off, a partial file left by an earlier attempt is not continued, and
        // the transfer starts from the first byte.
        requestParams.setAutoResume(false);
        // As in sendPostMethodRequest, onStart is called before the request is handed to x.http().
        callBack.onStart();
        x.http().get(requestParams, new LegacyCallback<File>(callBack) {
        });
    }

    /**
     * 把 xUtils 3 的回调转给旧版回调：结果以 HTTP 200 的 ResponseInfo 交给 onSuccess；onLoading 的最后一个参数是
     * 是否在上传。错误转成 onFailure，回调自身抛出的异常（isOnCallback）只打印，不当作请求失败。
     * xUtils 从回调的类读结果类型，所以调用处传匿名子类，如 new LegacyCallback<String>(cb) {}。
     */
    private static class LegacyCallback<T> implements Callback.ProgressCallback<T> {

        /**
         * The wrapped xUtils 2 callback, fixed at construction, which receives every forwarded
         * event.
         */
        private final RequestCallBack<T> callBack;

        LegacyCallback(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(T result) {
            // The status is fixed at 200 because xUtils 3 delivers HTTP error responses through
            // onError as HttpException, so only successful responses reach this point.
            callBack.onSuccess(new ResponseInfo<T>(200, result));
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Returning here stops a single request from reporting both success and failure when
            // the xUtils 2 onSuccess handler itself throws.
            if (isOnCallback) {
                ex.printStackTrace();
                return;
            }
            // For example, a 404 response arrives as an xUtils HttpException and yields code 404,
            // while an exception of any other type yields 0.
            int code = ex instanceof org.xutils.ex.HttpException ? ((org.xutils.ex.HttpException) ex).getCode() : 0;
            // Some exceptions carry no message. toString then supplies at least the exception's
            // class name, so msg is never null.
            String msg = ex.getMessage() == null ? ex.toString() : ex.getMessage();
            callBack.onFailure(new com.lidroid.xutils.exception.HttpException(code, msg), msg);
        }

        /**
         * Cancellation is swallowed: the xUtils 2 callback gets neither onSuccess nor onFailure
         * for a cancelled request.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        /**
         * The xUtils 2 interface has no matching events, so this method, onWaiting and onStarted
         * forward nothing. The sending methods already call onStart themselves.
         */
        @Override
        public void onFinished() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The flag is inverted because the xUtils 2 method expects an upload flag. For
            // example, during a download xUtils passes isDownloading true, so callBack receives
            // false; during an upload it receives true.
            callBack.onLoading(total, current, !isDownloading);
        }
    }

    /**
     * 签名：参数与头按小写键名排序，取值以"-"连接，末尾拼接盐值后取MD5
     */
    public static String getSign(List<KeyValue> params, List<KeyValue> headers) {
        // temp_list collects the lowercased keys for sorting, and temp_map maps each lowercased
        // key to its value string.
        List<String> temp_list = new ArrayList<String>();
        Map<String, String> temp_map = new HashMap<String, String>();
        // params is iterated without a null check, so it must not be null; an empty list adds
        // nothing.
        for (KeyValue kv : params) {
            temp_list.add(kv.key.toLowerCase());
            // If two keys have the same lowercase form, the list holds that key twice but the map
            // keeps only the later value, so that value is appended twice.
            temp_map.put(kv.key.toLowerCase(), kv.getValueStr());
        }
        // A null headers list is skipped, and the sign then covers the parameters alone.
        if (headers != null) {
            for (KeyValue kv : headers) {
                temp_list.add(kv.key.toLowerCase());
                temp_map.put(kv.key.toLowerCase(), kv.getValueStr());
            }
        }
        // Keys are sorted in natural string order after lowercasing, so neither the order in which
        // parameters were added nor the case of their keys changes the sign.
        Collections.sort(temp_list);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < temp_list.size(); i++) {
            // Worked example: params uid=7 and page=1 with headers did=abc and timestamp=1000 sort
            // to did, page, timestamp, uid. The builder then holds "abc-1-1000-7-".
            builder.append(temp_map.get(temp_list.get(i))).append("-");
        }
        // The salt follows the last separator. With empty inputs, the string is the salt alone.
        builder.append(SIGN_CODE);
        String preSign = builder.toString();
        // The MD5 of this text, as computed by xUtils MD5.md5, becomes the value of the sign
        // header.
        return MD5.md5(preSign);
    }


}
