// Back-end stand-in, CommonApi: what the detail page (activity/NewsActivity) asks about the item it
// shows, to build its bottom bar (like, collect, comment, book a course, sign up).
package backend;

import com.google.gson.JsonObject;

final class CommonApi {

    private CommonApi() {
    }

    static void register(StubServer server) {
        // GET rid, resources_type (0 news, 1 public-welfare course, 2 activity, 3 decompression
        // activity), uid: the item's counts, what it offers (res_is_*: true unless the item says
        // otherwise) and whether this user liked ("likes") or collected ("collects") it.
        server.route("api2/CommonApi/QueryResourceInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String type = request.param("resources_type", "0");
                String rid = request.param("rid", "");
                JsonObject item = store.byId(collectionOf(type), rid);
                if (item == null) {
                    return Reply.json(Envelope.fail(5002, "资源不存在"));
                }
                String uid = request.param("uid", "0");
                String[] mine = {"resources_type", type, "resources_id", rid, "uid", uid};
                JsonObject result = new JsonObject();
                result.addProperty("activity_is_enabled", flag(item, "activity_is_enabled"));
                result.addProperty("course_is_enabled", flag(item, "course_is_enabled"));
                result.addProperty("click_count", String.valueOf(Store.num(item, "click_count")));
                result.addProperty("like_count", String.valueOf(store.where("likes", "resources_type", type, "resources_id", rid).size()));
                result.addProperty("share_count", String.valueOf(Store.num(item, "share_count")));
                result.addProperty("collect_count", String.valueOf(store.where("collects", "resources_type", type, "resources_id", rid).size()));
                result.addProperty("comment_count", String.valueOf(Store.num(item, "comment_count")));
                for (String key : new String[]{"res_is_like", "res_is_share", "res_is_collect", "res_is_comment"}) {
                    result.addProperty(key, flag(item, key));
                }
                result.addProperty("user_is_like", !"0".equals(uid) && !store.where("likes", mine).isEmpty());
                result.addProperty("user_is_collect", !"0".equals(uid) && !store.where("collects", mine).isEmpty());
                result.addProperty("contact_phone", Store.str(item, "contact_phone"));
                return Reply.json(Envelope.ok(result));
            }
        });
    }

    /** The collection holding the items of a resources_type. */
    private static String collectionOf(String type) {
        if ("1".equals(type)) {
            return "gylx_courses";
        } else if ("2".equals(type) || "3".equals(type)) {
            return "activities";
        }
        return "news";
    }

    /** A yes/no field of the item: true unless the item holds false. */
    private static boolean flag(JsonObject item, String key) {
        return !"false".equals(Store.str(item, key));
    }
}
