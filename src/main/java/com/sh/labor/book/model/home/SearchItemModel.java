package com.sh.labor.book.model.home;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A search word: a row of the nearby-search history (stored, newest id first) or a hot tag from
 * the server, whose tagType is the type_id passed on to the search.
 */
@Table(name = "searchItem")
public class SearchItemModel {

    /**
     * The database assigns id on insert.
     */
    @Column(name = "id", autoGen = true, isId = true)
    private int id;

    @Column(name = "title")
    private String title;

    @Column(name = "content")
    private String content;

    @Column(name = "tagType")
    private int tagType;

    public SearchItemModel() {
    }

    public SearchItemModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
