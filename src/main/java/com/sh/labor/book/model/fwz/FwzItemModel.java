package com.sh.labor.book.model.fwz;

/**
 * A cell of a service grid: its icon (1 means no icon) and its label.
 */
public class FwzItemModel {

    private int res;
    private String content;

    public FwzItemModel(int res, String content) {
        this.res = res;
        this.content = content;
    }

    public int getRes() {
        return res;
    }

    public String getContent() {
        return content;
    }
}
