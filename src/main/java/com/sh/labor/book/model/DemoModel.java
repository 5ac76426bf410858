/*
 * Plain holder for a demo row's title, content and count text, plus an int that getItemType
 * reports through MultiItemEntity so a multi-item adapter can pick the row's layout.
 */
package com.sh.labor.book.model;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

/**
 * Row of the demo list; type is the row template.
 */
public class DemoModel implements MultiItemEntity {

    private String title;
    private String content;
    private String count;
    /**
     * Written only by setType and returned unchanged by getItemType; it stays 0 until set.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
