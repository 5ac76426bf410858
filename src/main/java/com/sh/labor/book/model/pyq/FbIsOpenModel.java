package com.sh.labor.book.model.pyq;

/**
 * A choice of a single-choice list (who may see a post, the type of a mailbox letter): title is
 * its id or code, content the text shown, select whether it is ticked.
 */
public class FbIsOpenModel {

    private String title;
    private String content;
    private boolean select;

    public FbIsOpenModel(String title, String content, boolean select) {
        this.title = title;
        this.content = content;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
