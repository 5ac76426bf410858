package com.sh.labor.book.model.yjt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The columns a user can pick for 悦见天 (GetCustomerMenuList): parent columns (ColumnModel), each
 * with its child columns (ColumnChildModel). A child remembers its parent's id so that a column
 * removed from "my columns" can go back under its parent.
 */
public class ParentColumnModel {

    private List<ColumnModel> columnDataList;

    public ParentColumnModel() {
    }

    public List<ColumnModel> getColumnDataList() {
        return columnDataList;
    }

    /**
     * Reads result.column_data_list. A null object or a missing list leaves getColumnDataList()
     * null; entries that are not objects are skipped.
     */
    public static ParentColumnModel getColumnModelAsJson(JSONObject object) {
        ParentColumnModel model = new ParentColumnModel();
        JSONArray array = object == null ? null : object.optJSONArray("column_data_list");
        if (array != null) {
            model.columnDataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    ColumnModel column = new ColumnModel();
                    column.columnId = obj.optInt("column_id");
                    column.columnName = obj.optString("column_name");
                    column.columnChildList = ColumnModel.ColumnChildModel
                            .getChildColumnListAsJson(obj.optJSONArray("column_child_list"));
                    if (column.columnChildList == null) {
                        column.columnChildList = new ArrayList<>();
                    }
                    model.columnDataList.add(column);
                }
            }
        }
        return model;
    }

    /**
     * A parent column and the child columns not yet chosen.
     */
    public static class ColumnModel {
        private int columnId;
        private String columnName;
        private List<ColumnChildModel> columnChildList;

        public int getColumnId() {
            return columnId;
        }

        public String getColumnName() {
            return columnName;
        }

        public List<ColumnChildModel> getColumnChildList() {
            return columnChildList;
        }

        /**
         * A column the user can open from 悦见天; its id decides the screen. Parcelable, because the
         * chosen columns go to the editor in an Intent.
         */
        public static class ColumnChildModel implements Parcelable {
            private int id;
            private String name;
            private int parentId;

            public ColumnChildModel() {
            }

            protected ColumnChildModel(Parcel in) {
                id = in.readInt();
                name = in.readString();
                parentId = in.readInt();
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getParentId() {
                return parentId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeInt(parentId);
            }

            public static final Creator<ColumnChildModel> CREATOR = new Creator<ColumnChildModel>() {
                @Override
                public ColumnChildModel createFromParcel(Parcel in) {
                    return new ColumnChildModel(in);
                }

                @Override
                public ColumnChildModel[] newArray(int size) {
                    return new ColumnChildModel[size];
                }
            };

            /**
             * A null array gives null; an empty one an empty list. Entries that are not objects
             * are skipped.
             */
            public static List<ColumnChildModel> getChildColumnListAsJson(JSONArray array) {
                if (array == null) {
                    return null;
                }
                List<ColumnChildModel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        ColumnChildModel child = new ColumnChildModel();
                        child.id = obj.optInt("id");
                        child.name = obj.optString("name");
                        child.parentId = obj.optInt("parent_id");
                        list.add(child);
                    }
                }
                return list;
            }
        }
    }
}
