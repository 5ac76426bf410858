/*
 * Holds one menu node: title, icon, event name, position, type, optional URL and a list of child
 * nodes. The three-argument constructor stores its fields and then calls setSubColumn, which
 * matches the title against a fixed set of top-level titles and fills in the position and the
 * child list. Child nodes are built with the shorter constructors, so they never get children of
 * their own, and their position stays 0.
 */
package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuModel {
    private String title;//菜单标题
    /**
     * Key string attached to the node; it stays null for nodes built with the title-only
     * constructor.
     */
    private String columnEventName;
    private String menuIcon;//菜单icon
    /**
     * Written only by setSubColumn. Any title it does not match keeps the default 0, so 0 alone
     * cannot tell 新视窗 apart from an unmatched title.
     */
    private int position;//标题位置
    /**
     * Created eagerly and has no setter, so it is never null; setSubColumn appends to it.
     */
    private List<HomeMenuModel> subMenus = new ArrayList<>();//子菜单
    /**
     * Stays null unless setUrl is called; in this class, only children of 工具 get one.
     */
    private String url;
    /**
     * Defaults to 1. Only the (title, columnEventName, type) constructor changes it, and it passes
     * 2 for most children of 福利街.
     */
    private int type = 1;

    /**
     * Returns the live list itself, so a caller adding or removing entries changes this node's
     * children.
     */
    public List<HomeMenuModel> getSubMenus() {
        return subMenus;
    }

    public HomeMenuModel() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so a URL can be chained onto a constructor inside subMenus.add, as the 工具
     * entries do.
     */
    public HomeMenuModel setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getColumnEventName() {
        return columnEventName;
    }

    public void setColumnEventName(String columnEventName) {
        this.columnEventName = columnEventName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The only constructor that calls setSubColumn, so it is the only one that fills children and
     * position.
     */
    public HomeMenuModel(String title, String menuIcon, String columnEventName) {
        this.title = title;
        this.menuIcon = menuIcon;
        this.columnEventName = columnEventName;
        setSubColumn();
    }

    /**
     * Leaves the icon, URL and children empty.
     */
    public HomeMenuModel(String title, String columnEventName, int type) {
        this.title = title;
        this.columnEventName = columnEventName;
        this.type = type;
    }

    public HomeMenuModel(String title, String columnEventName) {
        this.title = title;
        this.columnEventName = columnEventName;
    }

    /**
     * Leaves columnEventName null and type 1; 福利街 uses this for entries that carry only a title.
     */
    public HomeMenuModel(String title) {
        this.title = title;
    }

    /**
     * 设置子栏目菜单
     */
    public void setSubColumn() {
        // Calling equals on the literal keeps a null title from throwing: it matches nothing. With
        // no match, nothing is added. Each call appends without clearing first, so a second call
        // adds every child twice.
        if ("新视窗".equals(title)) {
            position = 0;
            subMenus.add(new HomeMenuModel("资讯", "column_xsc_01_1"));
            subMenus.add(new HomeMenuModel("新论", "column_xsc_01_2"));
            subMenus.add(new HomeMenuModel("动视", "column_xsc_01_3"));
            subMenus.add(new HomeMenuModel("文库", "column_xsc_01_4"));
        } else if ("服务站".equals(title)) {
            // Positions do not follow the order of these branches. By value they run 新视窗 0, 书刊亭 1,
            // 申工院 2, 减压舱 3, 朋友圈 4, 服务站 5, 福利街 6, 欢乐谷 7, 工会通 8.
            position = 5;
            subMenus.add(new HomeMenuModel("我要维权", "column_ght_08_3"));
            subMenus.add(new HomeMenuModel("公益乐学", "column_fwz_05_1"));
            subMenus.add(new HomeMenuModel("技师奖励", "column_fwz_05_2"));
            subMenus.add(new HomeMenuModel("专利奖励", "column_fwz_05_3"));
            subMenus.add(new HomeMenuModel("高师带徒奖励", "event_fwz_gsdtjl"));
            subMenus.add(new HomeMenuModel("就业服务", "event_fwz_jyfw"));
            subMenus.add(new HomeMenuModel("住院在线给付", "column_fwz_05_6"));
            subMenus.add(new HomeMenuModel("互助保障查询", "column_fwz_05_5"));
            subMenus.add(new HomeMenuModel("职工疗休养", "column_fwz_05_7"));
            subMenus.add(new HomeMenuModel("爱心妈咪小屋", "column_fwz_05_8"));
            subMenus.add(new HomeMenuModel("12351服务热线", "column_fwz_05_9"));
        } else if ("工会通".equals(title)) {
            position = 8;
            subMenus.add(new HomeMenuModel("我要入会", "column_ght_08_1"));
            subMenus.add(new HomeMenuModel("我要办卡", "column_ght_08_2"));
            subMenus.add(new HomeMenuModel("主席信箱", "column_ght_08_4"));
            subMenus.add(new HomeMenuModel("区局矩阵", "column_ght_08_5"));
        } else if ("福利街".equals(title)) {
            position = 6;
            // 工社福利 and 会员卡专属 have type 1 and no event name, while the entries around them are type
            // 2. Type is the only field here that sets the two apart.
            subMenus.add(new HomeMenuModel("工社福利"));
            subMenus.add(new HomeMenuModel("签到福利", "column_flj_06_4", 2));
            subMenus.add(new HomeMenuModel("活动福利", "column_flj_06_6", 2));
            subMenus.add(new HomeMenuModel("积分商城", "column_flj_06_2", 2));
            subMenus.add(new HomeMenuModel("会员卡专属"));
            subMenus.add(new HomeMenuModel("专享活动", "column_flj_06_1", 2));
            subMenus.add(new HomeMenuModel("优惠商户", "column_flj_06_3", 2));
            subMenus.add(new HomeMenuModel("我的卡卡", "column_flj_06_5", 2));
        } else if ("欢乐谷".equals(title)) {
            position = 7;
            subMenus.add(new HomeMenuModel("活动赛事", "column_hlg_07_1"));
            subMenus.add(new HomeMenuModel("运动约吧", "column_hlg_07_2"));
            subMenus.add(new HomeMenuModel("协会之家", "column_hlg_07_3"));
            subMenus.add(new HomeMenuModel("战力评价", "column_hlg_07_5"));
        } else if ("书刊亭".equals(title)) {
            position = 1;
            subMenus.add(new HomeMenuModel("杂志", "column_skt_02_1"));
            subMenus.add(new HomeMenuModel("图书", "column_skt_02_2"));
            subMenus.add(new HomeMenuModel("荐书", "column_skt_02_3"));
            subMenus.add(new HomeMenuModel("活动", "column_skt_02_4"));
            subMenus.add(new HomeMenuModel("榜单", "column_skt_02_5"));
        } else if ("申工院".equals(title)) {
            position = 2;
            subMenus.add(new HomeMenuModel("微课堂", "column_sgy_03_1"));
            subMenus.add(new HomeMenuModel("创客园", "column_sgy_03_2"));
            subMenus.add(new HomeMenuModel("工匠铺", "column_sgy_03_3"));
            subMenus.add(new HomeMenuModel("劳模坊", "column_sgy_03_4"));
        } else if ("减压舱".equals(title)) {
            position = 3;
            subMenus.add(new HomeMenuModel("心理知识", "event_jyc_xlzs"));
            subMenus.add(new HomeMenuModel("心理测试", "column_jyc_03_2"));
            subMenus.add(new HomeMenuModel("心理咨询", "column_jyc_03_3"));
            subMenus.add(new HomeMenuModel("心理按摩", "column_jyc_03_4"));
            subMenus.add(new HomeMenuModel("活动报名", "column_jyc_03_1"));
        } else if ("朋友圈".equals(title)) {
            position = 4;
            subMenus.add(new HomeMenuModel("最新话题", "event_pyq_zxht"));
            subMenus.add(new HomeMenuModel("我的话题", "event_pyq_wdht"));
            subMenus.add(new HomeMenuModel("最近浏览", "event_pyq_zjll"));
            subMenus.add(new HomeMenuModel("创建小组", "event_pyq_cjxz"));
            subMenus.add(new HomeMenuModel("搜索小组", "event_pyq_ssxz"));
        } else if ("工具".equals(title)) {
            // The only negative position, which sets 工具 apart from the 0 to 8 range used by the
            // other titles.
            position = -1;
            subMenus.add(new HomeMenuModel("附近", "event_gj_fj"));
            subMenus.add(new HomeMenuModel("加班工资", "event_gj_jbgz"));
            subMenus.add(new HomeMenuModel("五险一金", "event_gj_wxyj"));
            subMenus.add(new HomeMenuModel("个人所得税", "event_gj_grsds"));
            // setUrl returns the same node, so the URL is set before the node is added.
            subMenus.add(new HomeMenuModel("公积金贷款", "event_gj_gjjdk").setUrl("http://www.shgjj.com/app/wap/tools_ammount1.html"));
            subMenus.add(new HomeMenuModel("互助保障给付", "event_gj_hzbzjf").setUrl("http://union-services.example/apiv2/sygjsm/hzbzjf"));
            subMenus.add(new HomeMenuModel("上海天气", "event_gj_shtq").setUrl("http://weather-provider.example/v1/index.php?act=forcast"));

            subMenus.add(new HomeMenuModel("航班动态", "event_gj_hbdt").setUrl("http://m.ctrip.com/webapp/hybrid/schedule/search.html"));
            subMenus.add(new HomeMenuModel("生活指数", "event_gj_shzs").setUrl("http://weather-provider.example/index.php?s=/addon/Life/Life/show.html"));
            subMenus.add(new HomeMenuModel("医助网", "event_gj_yzw").setUrl("http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com"));
            subMenus.add(new HomeMenuModel("车享网", "event_gj_cxw").setUrl("http://m.2.chexiang.com/activity/sgs.htm"));

            // Same title and event name as the last child of 服务站, so both menus carry an equal
            // entry.
            subMenus.add(new HomeMenuModel("12351服务热线", "column_fwz_05_9"));
        }
    }
}
