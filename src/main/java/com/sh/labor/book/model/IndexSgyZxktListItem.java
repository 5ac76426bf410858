/*
 * Plain holder with a getter and setter for each of its four fields; nothing parses or checks
 * them, so a row shows exactly what its setters were given.
 */
package com.sh.labor.book.model;

/**
 * A row of the online classroom list: title, source, publish time and view count.
 */
public class IndexSgyZxktListItem {

    private String title;
    private String source;
    /**
     * Kept as text, so its format is whatever the caller sets.
     */
    private String publishTime;
    /**
     * The only int field; it stays 0 until setCount is called.
     */
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
