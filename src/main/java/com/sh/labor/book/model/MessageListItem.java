package com.sh.labor.book.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message of the older message screen (Info/QueryMyMessage "messages").
 */
public class MessageListItem {

    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parses the text of the messages array; text that is not an array throws JSONException.
     */
    public static List<MessageListItem> getListFromJson(String jsonData) throws JSONException {
        List<MessageListItem> list = new ArrayList<MessageListItem>();
        JSONArray array = new JSONArray(jsonData);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                MessageListItem item = new MessageListItem();
                item.title = obj.optString("title");
                item.content = obj.optString("content");
                item.time = obj.optString("create_time");
                list.add(item);
            }
        }
        return list;
    }
}
