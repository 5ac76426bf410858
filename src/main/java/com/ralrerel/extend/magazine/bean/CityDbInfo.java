package com.ralrerel.extend.magazine.bean;

/**
 * One row of the city table of the bundled city database (CityDatabaseHelper).
 */
public class CityDbInfo {

    private int id;
    private String name;
    private int provinceId;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }
}
