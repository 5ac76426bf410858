package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A column of the older home page ("columns"): its id, name and the news rows under it.
 */
public class IndexGatherFunction {

    private String id;
    private String name;
    private List<IndexListFunction> xscList = new ArrayList<IndexListFunction>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null; empty when the column has no "list".
     */
    public List<IndexListFunction> getXscList() {
        return xscList;
    }

    /**
     * Parses the text of the columns array. Each column's "list" goes through
     * IndexListFunction.getListFromJson, so its rows follow that parser's rules.
     */
    public static List<IndexGatherFunction> getListFromJson(String jsonData) throws JSONException {
        List<IndexGatherFunction> list = new ArrayList<IndexGatherFunction>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                IndexGatherFunction column = new IndexGatherFunction();
                column.id = obj.optString("id");
                column.name = obj.optString("name");
                JSONArray rows = obj.optJSONArray("list");
                if (rows != null) {
                    column.xscList = IndexListFunction.getListFromJson(rows.toString());
                }
                list.add(column);
            }
        }
        return list;
    }
}
