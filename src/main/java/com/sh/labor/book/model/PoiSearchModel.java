package com.sh.labor.book.model;

/**
 * A place found by the map's POI search, as listed under the map: a SearchPoiModel whose type is
 * its type name and whose longitude its callers call lont.
 */
public class PoiSearchModel extends SearchPoiModel {

    public String getType() {
        return getTypeName();
    }

    public void setType(String type) {
        setTypeName(type);
    }

    public double getLont() {
        return getLng();
    }

    public void setLont(double lont) {
        setLng(lont);
    }
}
