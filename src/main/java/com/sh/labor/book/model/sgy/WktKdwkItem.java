package com.sh.labor.book.model.sgy;

import com.sh.labor.book.model.Information;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group of 看点微课 courses: the course type (also the filter of its "more" screen) and its
 * courses, parsed like GetCourseInfoListByType rows.
 */
public class WktKdwkItem {

    private String courseType;
    private List<Information> courseInfoList;

    public String getCourseType() {
        return courseType;
    }

    /**
     * Never null; empty when the group has no courses.
     */
    public List<Information> getCourseInfoList() {
        return courseInfoList;
    }

    /**
     * Null or empty input gives null, which ends paging. Entries that are not objects are skipped.
     */
    public static List<WktKdwkItem> getKdwkListAsJson(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<WktKdwkItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                WktKdwkItem item = new WktKdwkItem();
                item.courseType = obj.optString("course_type");
                List<Information> courses = Information.getKdwkListAsJson(obj.optJSONArray("course_info_list"));
                item.courseInfoList = courses == null ? new ArrayList<Information>() : courses;
                list.add(item);
            }
        }
        return list;
    }
}
