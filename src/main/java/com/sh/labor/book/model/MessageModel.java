package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A notice of the message centre (QueryMessageList). open_data is the page a tap opens; empty
 * means the notice opens nothing.
 */
public class MessageModel {

    private String title;
    private String content;
    private String create_time;
    private String openData;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOpenData() {
        return openData;
    }

    /**
     * Never null: a null array gives an empty list. Entries that are not objects are skipped.
     */
    public static List<MessageModel> getMessageList(JSONArray array) {
        List<MessageModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    MessageModel model = new MessageModel();
                    model.title = obj.optString("title");
                    model.content = obj.optString("content");
                    model.create_time = obj.optString("create_time");
                    model.openData = obj.optString("open_data");
                    list.add(model);
                }
            }
        }
        return list;
    }
}
