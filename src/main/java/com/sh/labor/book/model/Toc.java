package com.sh.labor.book.model;

import java.io.Serializable;

/**
 * A table-of-contents entry of a local book, stored with the older DB layer and loaded into
 * Book.tocList through its book_id column.
 */
public class Toc implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int book_id;
}
