package com.sh.labor.book.model.my;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "myHobby")
public class MyHobby {

    @Column(name = "id", autoGen = true, isId = true)
    private int id;

    @Column(name = "columnId")
    private String columnId;

    @Column(name = "columnName")
    private String columnName;

    private boolean isChecked;

    @Column(name = "reseName")
    private String reseName;

    private int type;
    private int resId;

    public MyHobby() {
    }

    /**
     * //没有标示 //没有路径
     */
    public MyHobby(String columnName) {
        this.columnName = columnName;
    }

    /**
     * //有标示   //没有路径
     */
    public MyHobby(String columnName, String columnId) {
        this.columnName = columnName;
        this.columnId = columnId;
    }

    /**
     * //有标示   //有路径
     */
    public MyHobby(String columnName, String columnId, String reseName) {
        this.columnName = columnName;
        this.columnId = columnId;
        this.reseName = reseName;
    }

    /**
     * //没有标示   //有路径
     */
    public MyHobby(String columnName, String reseName, boolean isFa) {
        this.columnName = columnName;
        this.reseName = reseName;
    }

    /**
     * Stores labelName in columnName, so getColumnName returns it. type and resId are not mapped
     * to columns and so are not stored in the table.
     */
    public MyHobby(String labelName, int type, int resId) {
        this.columnName = labelName;
        this.type = type;
        this.resId = resId;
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

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getReseName() {
        return reseName;
    }

    public void setReseName(String reseName) {
        this.reseName = reseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
