package com.sh.labor.book.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A slide of the older home page carousel: its picture and the page it opens.
 */
public class News implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cover;
    private String detail_url;

    public String getCover() {
        return cover;
    }

    public String getDetail_url() {
        return detail_url;
    }

    /**
     * Missing keys give "". A null object throws NullPointerException.
     */
    public static News getNewsInfo(JSONObject object) {
        News news = new News();
        news.cover = object.optString("cover");
        news.detail_url = object.optString("detail_url");
        return news;
    }
}
