/*
 * Holds one row of three display strings: a title, a person scale and a company scale. The
 * constructor sets all three, and setters can change them. No parsing or arithmetic is done on
 * them here.
 */
package com.sh.labor.book.model.gj;

public class WxyjItemModel {

    private String title;
    private String personScale;
    private String companyScale;

    public WxyjItemModel(String title, String personScale, String companyScale) {
        this.title = title;
        this.personScale = personScale;
        this.companyScale = companyScale;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPersonScale() {
        return personScale;
    }

    public void setPersonScale(String personScale) {
        this.personScale = personScale;
    }

    public String getCompanyScale() {
        return companyScale;
    }

    public void setCompanyScale(String companyScale) {
        this.companyScale = companyScale;
    }
}
