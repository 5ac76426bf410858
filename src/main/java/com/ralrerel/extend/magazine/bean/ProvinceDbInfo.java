package com.ralrerel.extend.magazine.bean;

/**
 * One row of the province table of the bundled city database (CityDatabaseHelper).
 */
public class ProvinceDbInfo {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
