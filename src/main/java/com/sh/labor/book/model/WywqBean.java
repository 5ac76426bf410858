/*
 * Holds a selection flag, a text and a type, with no parsing or other logic. The no-argument
 * constructor leaves all three null.
 */
package com.sh.labor.book.model;

public class WywqBean {

    /**
     * This is a boxed Boolean, so getSelect can return null, and unboxing it without a check would
     * throw.
     */
    Boolean isSelect;
    String textSelected;
    String type;

    public WywqBean() {
    }

    public WywqBean(Boolean isSelect, String textSelected, String type) {
        this.isSelect = isSelect;
        this.textSelected = textSelected;
        this.type = type;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public String getTextSelected() {
        return textSelected;
    }

    public void setTextSelected(String textSelected) {
        this.textSelected = textSelected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
