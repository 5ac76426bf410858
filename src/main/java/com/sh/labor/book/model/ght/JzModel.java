package com.sh.labor.book.model.ght;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A district of the union matrix (QueryCounties) with its unions (JzChildModel). Each union lists
 * its column codes; the first one is its banner column, the rest are its tabs.
 */
public class JzModel {

    private List<JzChildModel> childList;

    public List<JzChildModel> getChildList() {
        return childList;
    }

    /**
     * Returns null for a null object. A missing child_list leaves getChildList() null.
     */
    public static JzModel getJzInfoAsJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        JzModel model = new JzModel();
        JSONArray children = object.optJSONArray("child_list");
        if (children != null) {
            model.childList = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                JSONObject obj = children.optJSONObject(i);
                if (obj != null) {
                    JzChildModel child = new JzChildModel();
                    child.setCode(obj.optString("code"));
                    child.setName(obj.optString("name"));
                    child.img = obj.optString("img");
                    List<JzChildCodeModel> codeList = new ArrayList<>();
                    JSONArray codes = obj.optJSONArray("code_list");
                    if (codes != null) {
                        for (int j = 0; j < codes.length(); j++) {
                            JSONObject c = codes.optJSONObject(j);
                            if (c != null) {
                                codeList.add(new JzChildCodeModel(c.optString("code"), c.optString("name")));
                            }
                        }
                    }
                    child.setCodeList(codeList);
                    model.childList.add(child);
                }
            }
        }
        return model;
    }

    /**
     * A union of the matrix; passed to JzChildActivity as "child_model".
     */
    public static class JzChildModel implements Serializable {
        private String code;
        private String name;
        private String img;
        private List<JzChildCodeModel> codeList;

        public JzChildModel() {
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public List<JzChildCodeModel> getCodeList() {
            return codeList;
        }

        public void setCodeList(List<JzChildCodeModel> codeList) {
            this.codeList = codeList;
        }
    }

    /**
     * A column of a union: the column code to load and the tab name.
     */
    public static class JzChildCodeModel implements Serializable {
        private String code;
        private String name;

        public JzChildCodeModel(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
