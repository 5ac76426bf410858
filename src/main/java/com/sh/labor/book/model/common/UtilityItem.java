/*
 * Describes one grid or menu entry: a label, an icon resource id, a type code that click handling
 * branches on, and optional fields such as url, content, read state and an event name. The static
 * builders each return a new list of fixed entries. They use the text-based constructors with
 * R.mipmap icons and type codes, some with an event name. The constructor overloads fill different
 * subsets: text for the grid builders, title for the others. Fields a constructor skips stay null,
 * 0 or false, so readers must use the field their constructor filled.
 */
package com.sh.labor.book.model.common;

import com.sh.labor.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页和 二级频道使用的Item
 */
public class UtilityItem {

    /**
     * Only the text-based constructors set this; entries built with a title have text null.
     */
    private String text; //一般首页二级栏目表示频道标题名

    private String title;

    /**
     * Set only by the (String, String) constructor, as a resource name instead of resId.
     */
    private String resName;

    /**
     * Stays 0 when built through the title/resName or single-text constructors.
     */
    private int resId;

    /**
     * Within each builder the codes are unique but do not always follow list position, so handlers
     * must switch on this value, not on the index.
     */
    private int type; //二级栏目点击后按不同的类型进行不同的处理

    private boolean isRead;

    private String url;

    private String content;
    // 栏目事件名
    private String columnEventName;

    public UtilityItem() {
        super();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters.
     */
    public UtilityItem setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only text; resId and type stay 0.
     */
    public UtilityItem(String str) {
        this.text = str;
    }

    public String getColumnEventName() {
        return columnEventName;
    }

    public void setColumnEventName(String columnEventName) {
        this.columnEventName = columnEventName;
    }

    public UtilityItem(String text, int resId, int type) {
        this.text = text;
        this.resId = resId;
        this.type = type;
    }

    public UtilityItem(String text, int resId, int type, String columnEventName) {
        this.text = text;
        this.resId = resId;
        this.type = type;
        this.columnEventName = columnEventName;
    }

    /**
     * A String third argument picks this overload, which fills title and url instead of text and
     * type.
     */
    public UtilityItem(String title, int resId, String url) {
        this.title = title;
        this.resId = resId;
        this.url = url;
    }

    public UtilityItem(String title, int resId, String url, String columnEventName) {
        this.title = title;
        this.resId = resId;
        this.url = url;
        this.columnEventName = columnEventName;
    }

    public UtilityItem(String title, String resName) {
        this.title = title;
        this.resName = resName;
    }

    public UtilityItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public UtilityItem(String title, String content, int resId) {
        this.title = title;
        this.content = content;
        this.resId = resId;
    }

    /**
     * The argument order is type before resId, the reverse of the (String, int, int) overload.
     */
    public UtilityItem(String title, String content, int type, int resId, boolean isRead) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.resId = resId;
        this.isRead = isRead;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    //首页下列数据
    public static List<UtilityItem> getMainGridViewList() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("新视窗", R.mipmap.btn_xsc, 1));
        itemList.add(new UtilityItem("书刊亭", R.mipmap.btn_skt, 2));
        itemList.add(new UtilityItem("申工院", R.mipmap.btn_sgy, 3));
        itemList.add(new UtilityItem("减压舱", R.mipmap.btn_jyc, 4));
        itemList.add(new UtilityItem("朋友圈", R.mipmap.btn_pyq, 5));
        return itemList;
    }

    /**
     * Here the type codes 1 to 4 follow list order, each with its own event name.
     */
    public static List<UtilityItem> getXscGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("资讯", R.mipmap.xsc_zx, 1, "column_xsc_01_1"));
        itemList.add(new UtilityItem("新论", R.mipmap.xsc_xl, 2, "column_xsc_01_2"));
        itemList.add(new UtilityItem("动视", R.mipmap.xsc_ds, 3, "column_xsc_01_3"));
        itemList.add(new UtilityItem("文库", R.mipmap.xsc_wk, 4, "column_xsc_01_4"));
        return itemList;
    }

    public static List<UtilityItem> getSktGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("杂志", R.mipmap.skt_zz, 1));
        itemList.add(new UtilityItem("图书", R.mipmap.skt_ts, 2));
        itemList.add(new UtilityItem("荐书", R.mipmap.skt_js, 3));
        itemList.add(new UtilityItem("活动", R.mipmap.skt_hd, 4));
        itemList.add(new UtilityItem("榜单", R.mipmap.skt_bd, 5));
        return itemList;
    }

    //申工院
    public static List<UtilityItem> getSgyGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("微课堂", R.mipmap.sgy_wkt, 1, "column_sgy_03_1"));
        itemList.add(new UtilityItem("创客园", R.mipmap.sgy_cky, 2, "column_sgy_03_2"));
        itemList.add(new UtilityItem("工匠铺", R.mipmap.sgy_gjp, 3, "column_sgy_03_3"));
        itemList.add(new UtilityItem("劳模廊", R.mipmap.sgy_lml, 4, "column_sgy_03_4"));
        return itemList;
    }

    //减压舱
    public static List<UtilityItem> getJycGridViewList() {
        // The types are out of order: the first entry has type 5 and the last has type 1, so
        // position 0 does not mean type 1.
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("心理知识", R.mipmap.jyc_xlzs, 5, "event_jyc_xlzs"));
        itemList.add(new UtilityItem("心理测试", R.mipmap.jyc_xlcs, 2, "column_jyc_03_2"));
        itemList.add(new UtilityItem("心理咨询", R.mipmap.jyc_xlzx, 3, "column_jyc_03_3"));
        itemList.add(new UtilityItem("心理按摩", R.mipmap.jyc_xlam, 4, "column_jyc_03_4"));
        itemList.add(new UtilityItem("活动报名", R.mipmap.jyc_hdbm, 1, "column_jyc_03_1"));
        return itemList;
    }

    public static List<UtilityItem> getFljGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        // By position the types read 4, 1, 6, 3, 2, 5, with no event names.
        itemList.add(new UtilityItem("签到福利", R.mipmap.flj_jdfl, 4));
        itemList.add(new UtilityItem("专享活动", R.mipmap.flj_kkfl, 1));
        itemList.add(new UtilityItem("活动福利", R.mipmap.flj_hdfl, 6));
        itemList.add(new UtilityItem("优惠商户", R.mipmap.flj_hysr, 3));
        itemList.add(new UtilityItem("积分商城", R.mipmap.flj_jfsc, 2));
        itemList.add(new UtilityItem("我的卡卡", R.mipmap.flj_ghss, 5));
        return itemList;
    }

    //朋友圈
    public static List<UtilityItem> getPyqGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        itemList.add(new UtilityItem("最新话题", R.mipmap.pyq_zxht, 1, "event_pyq_zxht"));
        itemList.add(new UtilityItem("我的话题", R.mipmap.pyq_wdht, 2, "event_pyq_wdht"));
        itemList.add(new UtilityItem("最近浏览", R.mipmap.pyq_zjll, 3, "event_pyq_zjll"));
        // The fourth entry has type 5 and the fifth has type 4.
        itemList.add(new UtilityItem("创建小组", R.mipmap.group_create, 5, "event_pyq_cjxz"));
        itemList.add(new UtilityItem("搜索小组", R.mipmap.pyq_ssxz, 4, "event_pyq_ssxz"));
        return itemList;
    }

    //欢乐港湾
    public static List<UtilityItem> getHlgGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        // The types are 1, 2, 3, 5 with no 4, so the fourth entry carries type 5.
        itemList.add(new UtilityItem("活动赛事", R.mipmap.hlg_zxhd, 1, "column_hlg_07_1"));
        itemList.add(new UtilityItem("运动约吧", R.mipmap.hlg_pxyb, 2, "column_hlg_07_2"));
        itemList.add(new UtilityItem("协会之家", R.mipmap.hlg_xhzj, 3, "column_hlg_07_3"));
        itemList.add(new UtilityItem("战力评价", R.mipmap.hlg_zlpj, 5, "column_hlg_07_5"));
        return itemList;
    }

    /**
     * 工会通模块
     */
    public static List<UtilityItem> getGhtGridViewList() {
        List<UtilityItem> itemList = new ArrayList<UtilityItem>();
        // The types are 1, 2, 4, 5 with no 3, matching the numbers in the icon names.
        itemList.add(new UtilityItem("我要入会", R.mipmap.index_ght_1, 1, "column_ght_08_1"));
        itemList.add(new UtilityItem("我要办卡", R.mipmap.index_ght_2, 2, "column_ght_08_2"));
        itemList.add(new UtilityItem("主席信箱", R.mipmap.index_ght_4, 4, "column_ght_08_4"));
        itemList.add(new UtilityItem("区局矩阵", R.mipmap.index_ght_5, 5, "column_ght_08_5"));
        return itemList;
    }
}
