package com.sh.labor.book.model;

/**
 * A book category read from assets/book_category.txt: its code (three characters for a
 * top-level category) and its name.
 */
public class BookCategoryInfo {

    private String code;
    private String categoryName;

    public BookCategoryInfo(String code, String categoryName) {
        this.code = code;
        this.categoryName = categoryName;
    }

    public String getCode() {
        return code;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
