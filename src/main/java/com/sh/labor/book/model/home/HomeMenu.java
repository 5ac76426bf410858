/*
 * Models one home menu entry and parses a JSON array of them in getHomeMenus. Each field is read
 * with a strict getter, so every key must be present and of a usable type. The url key fills
 * detailUrl, and resources_type fills resourcesType. Menus are returned in array order.
 */
package com.sh.labor.book.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页菜单
 */
public class HomeMenu {

    /**
     * menu_type	菜单分类
     * layout_type	布局类型
     * title	菜单名字
     * description	描述
     * img_url	图片链接
     * is_new	是否新
     * is_hot	是否热
     * tips	提示内容
     * seconds
     */
    private int menuType;
    private int layoutType;
    private String title;
    private String description;
    private String imgUrl;
    private boolean isHot;
    private boolean isNew;
    private String tips;
    private long seconds;
    private int rid;

    private String detailUrl;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    /**
     * 信息类型
     */
    private int resourcesType;

    public int getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(int resourcesType) {
        this.resourcesType = resourcesType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Does not throw and does not return null. Any exception, including one from a null array, is
     * caught, and the menus built so far are returned. If five entries are given and the third
     * lacks tips, the loop stops there and the list holds two menus; the remaining entries are
     * dropped even if valid.
     */
    public static List<HomeMenu> getHomeMenus(JSONArray jsonArray) {
        List<HomeMenu> homeMenus = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws on a non-object element, which also ends the loop through
                // the catch below.
                JSONObject object = jsonArray.getJSONObject(i);
                HomeMenu menu = new HomeMenu();
                menu.setMenuType(object.getInt("menu_type"));
                menu.setLayoutType(object.getInt("layout_type"));
                menu.setTitle(object.getString("title"));
                menu.setDescription(object.getString("description"));
                menu.setImgUrl(object.getString("img_url"));
                menu.setDetailUrl(object.getString("url"));
                menu.setHot(object.getBoolean("is_hot"));
                menu.setNew(object.getBoolean("is_new"));
                menu.setResourcesType(object.getInt("resources_type"));
                menu.setRid(object.getInt("rid"));
                // seconds is read as a long, so values past the int range are kept.
                menu.setSeconds(object.getLong("seconds"));
                menu.setTips(object.getString("tips"));
                // A menu is added only after all twelve fields are set, so no half-filled menu
                // reaches the list.
                homeMenus.add(menu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeMenus;
    }

}
