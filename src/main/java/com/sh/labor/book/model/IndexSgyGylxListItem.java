package com.sh.labor.book.model;

/**
 * A course row of 公益学校: title, two lines of description and, once booked, the time.
 */
public class IndexSgyGylxListItem {

    private String title;
    private String content1;
    private String content2;
    private String publishTime;
    /**
     * True when the course is booked; the row then shows the time instead of the booking button.
     */
    private boolean bespoke;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isBespoke() {
        return bespoke;
    }

    public void setBespoke(boolean bespoke) {
        this.bespoke = bespoke;
    }
}
