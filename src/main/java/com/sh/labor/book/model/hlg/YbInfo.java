package com.sh.labor.book.model.hlg;

/**
 * A filter choice of the 培训约吧 pop-up: its text and whether it is the one selected.
 */
public class YbInfo {

    private boolean selecter;
    private String text;

    public YbInfo(boolean selecter, String text) {
        this.selecter = selecter;
        this.text = text;
    }

    public boolean getSelecter() {
        return selecter;
    }

    public void setSelecter(boolean selecter) {
        this.selecter = selecter;
    }

    public String getText() {
        return text;
    }
}
