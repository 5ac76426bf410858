/*
 * Holds the display data of one list row, with fields for remote or int image references, a title,
 * a time, links and a banner flag. Several constructors each fill a different subset of these
 * fields. The row's list type is resType, returned by getItemType, and it is kept separate from
 * the text template number temp_no.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 列表item内容
 */
public class ListItemModel implements MultiItemEntity {
    /**
     * These are int template numbers, while temp_no itself is a String and getItemType does not
     * read it.
     */
    public static final int TEMP_0 = 0;
    public static final int TEMP_1 = 1;
    public static final int TEMP_2 = 2;
    public static final int TEMP_3 = 3;
    private String temp_no;// 模板类型
    private int gvImg;
    private String id;
    private String gvTv;
    private String listTitleText;
    private String listImg;
    private int localListImg;
    private List<String> imgUrls;
    private String publishTime;
    private String detailUrl;
    private String type;
    private int resType;
    /**
     * A boxed Boolean, so getBanner returns null until setBanner is called; unboxing that null
     * into a boolean throws NullPointerException.
     */
    private Boolean isBanner;
    private String bannerImgUrl;


    public int getLocalListImg() {
        return localListImg;
    }

    public void setLocalListImg(int localListImg) {
        this.localListImg = localListImg;
    }

    /**
     * Differs from the next constructor only in the second argument: a String is kept in listImg,
     * while an int is kept in localListImg.
     */
    public ListItemModel(String temp_no, String listImg, String listTitleText, String publishTime) {
        this.temp_no = temp_no;
        this.listImg = listImg;
        this.listTitleText = listTitleText;
        this.publishTime = publishTime;
    }

    public ListItemModel(String temp_no, int localListImg, String listTitleText, String publishTime) {
        this.temp_no = temp_no;
        this.localListImg = localListImg;
        this.listTitleText = listTitleText;
        this.publishTime = publishTime;
    }

    /**
     * The only constructor that sets resType, which getItemType returns; listImg comes last here
     * but first in the three-argument constructor.
     */
    public ListItemModel(int resType, String listTitleText, String publishTime, String listImg) {
        this.resType = resType;
        this.listTitleText = listTitleText;
        this.publishTime = publishTime;
        this.listImg = listImg;
    }

    public Boolean getBanner() {
        return isBanner;
    }

    public void setBanner(Boolean banner) {
        isBanner = banner;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public ListItemModel() {

    }

    /**
     * Sets gvImg and gvTv only; resType stays 0.
     */
    public ListItemModel(int gvImg, String gvTv) {
        this.gvImg = gvImg;
        this.gvTv = gvTv;
    }

    public ListItemModel(String listImg, String listTitleText, String publishTime) {
        this.listImg = listImg;
        this.listTitleText = listTitleText;
        this.publishTime = publishTime;
    }

    public String getListTitleText() {
        return listTitleText;
    }

    public void setListTitleText(String listTitleText) {
        this.listTitleText = listTitleText;
    }

    public String getTemp_no() {
        return temp_no;
    }

    public void setTemp_no(String temp_no) {
        this.temp_no = temp_no;
    }

    public int getGvImg() {
        return gvImg;
    }

    public void setGvImg(int gvImg) {
        this.gvImg = gvImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGvTv() {
        return gvTv;
    }

    public void setGvTv(String gvTv) {
        this.gvTv = gvTv;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    @Override
    public String toString() {
        // The text leaves out listTitleText, localListImg, resType and the banner fields.
        return "ListItemModel{" +
                "temp_no='" + temp_no + '\'' +
                ", gvImg=" + gvImg +
                ", id='" + id + '\'' +
                ", gvTv='" + gvTv + '\'' +
                ", listImg='" + listImg + '\'' +
                ", imgUrls=" + imgUrls +
                ", publishTime='" + publishTime + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Rows built by any constructor other than the (int, String, String, String) one return 0 here
     * unless setResType is called.
     */
    @Override
    public int getItemType() {
        return resType;
    }
}
