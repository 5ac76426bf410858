package com.sh.labor.book.model;

import java.util.List;

/**
 * A book column of the older home page: its id, name and books.
 */
public class ColumnInfo {

    private String id;
    private String name;
    private List<BookDetail> books;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookDetail> getBooks() {
        return books;
    }

    public void setBooks(List<BookDetail> books) {
        this.books = books;
    }
}
