package com.sh.labor.book.model.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column of the app (SgsApplication builds the nine top-level ones) or a tab title. A column
 * holds its child columns, so the whole tree can travel in an Intent.
 */
public class ColumnInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnId;
    private String columnName;
    private String columnCode;
    /**
     * Umeng event id sent when the column is opened.
     */
    private String columnEventName;
    /**
     * Name of the drawable shown for the column, looked up with getIdentifier.
     */
    private String resourName;
    /**
     * Tab type, e.g. 0 news and 1 books in the collection screen.
     */
    private int type;
    private ArrayList<ColumnInfo> columns = new ArrayList<>();

    public ColumnInfo() {
    }

    public ColumnInfo(String columnName) {
        this.columnName = columnName;
    }

    public ColumnInfo(int type, String columnName) {
        this.type = type;
        this.columnName = columnName;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getColumnEventName() {
        return columnEventName;
    }

    public void setColumnEventName(String columnEventName) {
        this.columnEventName = columnEventName;
    }

    public String getResourName() {
        return resourName;
    }

    public void setResourName(String resourName) {
        this.resourName = resourName;
    }

    public int getType() {
        return type;
    }

    /**
     * The child columns; never null, callers add to it directly.
     */
    public ArrayList<ColumnInfo> getColumns() {
        return columns;
    }
}
