package com.sh.labor.book.model;

/**
 * A company row of the job pages: the job listing fields of IndexWygzListitem plus the feedback
 * rate.
 */
public class IndexGsxxListItem extends IndexWygzListitem {

    /**
     * 反馈率
     */
    private String fanKlv;

    public String getFanKlv() {
        return fanKlv;
    }

    public void setFanKlv(String fanKlv) {
        this.fanKlv = fanKlv;
    }
}
