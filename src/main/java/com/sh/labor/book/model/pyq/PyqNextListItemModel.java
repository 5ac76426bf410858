/*
 * Holds one list entry's text, image, time, link and count fields for a multi-type adapter. The
 * adapter reads getItemType, which returns resType, so resType decides how the entry is laid out.
 * The other fields are plain data, filled through the constructor or the setters.
 */
package com.sh.labor.book.model.pyq;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

public class PyqNextListItemModel implements MultiItemEntity {

    /**
     * Public constants, also returned by the static getTemp0 and getTemp1; nothing in this class
     * compares them with resType or temp_no.
     */
    public static final int TEMP_0 = 0;
    public static final int TEMP_1 = 1;

    private int good;
    private String temp_no;
    private String title;
    private String auther;
    private String headImage;
    private String titleImage;
    private String pushTime;
    private String url;
    /**
     * Returned unchanged by getItemType, so changing it after the item is in an adapter changes
     * the value the adapter reads as the item type.
     */
    private int resType;


    public PyqNextListItemModel() {
    }

    /**
     * Arguments come in a different order from the fields: good and resType follow pushTime, and
     * url is last, so swapping the two int arguments still compiles. The author argument is stored
     * in the auther field.
     */
    public PyqNextListItemModel(String temp_no, String title,
                                String author, String headImage,
                                String titleImage, String pushTime,
                                int good, int resType, String url) {
        this.temp_no = temp_no;
        this.title = title;
        this.auther = author;
        this.headImage = headImage;
        this.titleImage = titleImage;
        this.pushTime = pushTime;
        this.good = good;
        this.resType = resType;
        this.url = url;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public static int getTemp0() {
        return TEMP_0;
    }

    public static int getTemp1() {
        return TEMP_1;
    }

    public String getTemp_no() {
        return temp_no;
    }

    public void setTemp_no(String temp_no) {
        this.temp_no = temp_no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    /**
     * Leaves out resType, so logged output does not show the item type.
     */
    @Override
    public String toString() {
        return "PyqNextListItemModel{" +
                "temp_no='" + temp_no + '\'' +
                ", title='" + title + '\'' +
                ", auther='" + auther + '\'' +
                ", headImage='" + headImage + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", url='" + url + '\'' +
                ", good=" + good +
                '}';
    }


    /**
     * MultiItemEntity hook that returns resType as is; it is 0 when neither the constructor nor
     * setResType has set it.
     */
    @Override
    public int getItemType() {
        return resType;
    }
}
