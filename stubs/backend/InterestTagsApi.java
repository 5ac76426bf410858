// Back-end stand-in, InterestTagsApi: the user's quick columns of the centre button (MoreWindow)
// and their editor (activity/index/YjtEditColumnActivity). "menu_parents" are the column groups
// (id, name), "menu_columns" the columns a user can pick (id, name, parent_id, hot), and
// "user_menus" each user's choice (uid, menu_ids "3,8,12," in the user's order).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InterestTagsApi {

    private static final int REFUSED = 5001;

    private InterestTagsApi() {
    }

    static void register(StubServer server) {
        // GET uid: the user's columns in the user's order, and the hot columns as recommended.
        server.route("api2/InterestTagsApi/GetCustomerMenuInfoById", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray mine = new JsonArray();
                for (String id : chosen(store, request.param("uid", "0"))) {
                    JsonObject column = store.byId("menu_columns", id);
                    if (column != null) {
                        mine.add(column(column));
                    }
                }
                JsonArray hot = new JsonArray();
                for (JsonObject column : store.where("menu_columns", "hot", "true")) {
                    hot.add(column(column));
                }
                JsonObject result = new JsonObject();
                result.add("customer_menu_list", mine);
                result.add("hot_menu_list", hot);
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET uid: every column group with the columns the user has not chosen yet.
        server.route("api2/InterestTagsApi/GetCustomerMenuList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<String> mine = chosen(store, request.param("uid", "0"));
                JsonArray groups = new JsonArray();
                for (JsonObject parent : store.all("menu_parents")) {
                    JsonArray children = new JsonArray();
                    for (JsonObject column : store.where("menu_columns", "parent_id", Store.str(parent, "id"))) {
                        if (!mine.contains(Store.str(column, "id"))) {
                            children.add(column(column));
                        }
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("column_id", Store.num(parent, "id"));
                    group.addProperty("column_name", Store.str(parent, "name"));
                    group.add("column_child_list", children);
                    groups.add(group);
                }
                JsonObject result = new JsonObject();
                result.add("column_data_list", groups);
                return Reply.json(Envelope.ok(result));
            }
        });

        // POST customer_menu_ids ("3,8,12,": the user's columns in order), uid: keeps the user's
        // choice; unknown ids are refused.
        server.route("api2/InterestTagsApi/PostCustomerMenu", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                if ("0".equals(uid) || uid.isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "请先登录"));
                }
                StringBuilder ids = new StringBuilder();
                for (String id : request.param("customer_menu_ids", "").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    if (store.byId("menu_columns", id.trim()) == null) {
                        return Reply.json(Envelope.fail(REFUSED, "栏目不存在"));
                    }
                    ids.append(id.trim()).append(',');
                }
                store.remove("user_menus", "uid", uid);
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("menu_ids", ids.toString());
                store.insert("user_menus", row);
                return Reply.json(Envelope.fail(Envelope.OK, "保存成功"));
            }
        });
    }

    /** The ids of the user's columns, in the user's order. */
    private static List<String> chosen(Store store, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject row : store.where("user_menus", "uid", uid)) {
            for (String id : Store.str(row, "menu_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** A column in ColumnChildModel's keys. */
    private static JsonObject column(JsonObject column) {
        JsonObject out = new JsonObject();
        out.addProperty("id", Store.num(column, "id"));
        out.addProperty("name", Store.str(column, "name"));
        out.addProperty("parent_id", Store.num(column, "parent_id"));
        return out;
    }
}
