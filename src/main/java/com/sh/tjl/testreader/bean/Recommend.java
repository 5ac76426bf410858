package com.sh.tjl.testreader.bean;

import java.io.Serializable;

/**
 * Books for the text reader.
 */
public class Recommend {

    /**
     * One book to open: its id (also the chapter folder name), file path, title, the text shown as
     * its last chapter, and whether it is a local file rather than an online book.
     */
    public static class RecommendBooks implements Serializable {
        public String _id;
        public String path;
        public String title;
        public String lastChapter;
        public boolean isFromSD;
    }
}
