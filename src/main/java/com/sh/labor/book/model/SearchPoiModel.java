package com.sh.labor.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A point of the union map search shown in the list and in the map's info window: where it is,
 * how to call it and which detail page it opens (typeId/infoId are the resource type and id
 * NewsActivity expects).
 */
public class SearchPoiModel {

    private int infoId;
    private int typeId;
    private String typeName;
    private String title;
    private String address;
    private String distance;
    private String mapMobile;
    private String mapRemarks;
    private String detailUrl;
    private double lat;
    private double lng;

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMapMobile() {
        return mapMobile;
    }

    public void setMapMobile(String mapMobile) {
        this.mapMobile = mapMobile;
    }

    public String getMapRemarks() {
        return mapRemarks;
    }

    public void setMapRemarks(String mapRemarks) {
        this.mapRemarks = mapRemarks;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * A place of the map search's result list (WebUtils.GET_MAP_SEARCH_LIST); distance comes in
     * metres and is shown as e.g. "850m".
     */
    public static SearchPoiModel getSearchPoi(JSONObject object) throws JSONException {
        SearchPoiModel model = new SearchPoiModel();
        model.setInfoId(object.getInt("info_id"));
        model.setTypeId(object.getInt("type_id"));
        model.setTypeName(object.getString("type_name"));
        model.setTitle(object.getString("title"));
        model.setAddress(object.getString("address"));
        model.setDistance(object.getInt("distance") + "m");
        model.setMapMobile(object.getString("map_mobile"));
        model.setMapRemarks(object.getString("map_remarks"));
        model.setDetailUrl(object.getString("detail_url"));
        model.setLat(object.getDouble("lat"));
        model.setLng(object.getDouble("lng"));
        return model;
    }
}
