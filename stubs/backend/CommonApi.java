// Back-end stand-in, CommonApi: what the detail page (activity/NewsActivity) asks about the item it
// shows for its bottom bar, and its like and collect buttons.
package backend;

import com.google.gson.JsonObject;

final class CommonApi {

    /** E1 codes of SetLikeCollect (WebUtils.SUCCESS_ZAN ... SUCCESS_CANCEL_COLLECT). */
    private static final int LIKED = 2009;
    private static final int UNLIKED = 2010;
    private static final int COLLECTED = 2011;
    private static final int UNCOLLECTED = 2012;
    private static final int REFUSED = 5001;

    private CommonApi() {
    }

    static void register(StubServer server) {
        // GET rid, resources_type (0 news, 1 course, 2 activity, 3 decompression activity), uid:
        // the item's counts (likes and collects are rows of "likes" and "collects", comments rows
        // of "comments"), what it offers (res_is_*: true unless the item holds false) and whether
        // this user liked or collected it.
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
                result.addProperty("like_count", String.valueOf(count(store, "likes", type, rid)));
                result.addProperty("share_count", String.valueOf(Store.num(item, "share_count")));
                result.addProperty("collect_count", String.valueOf(count(store, "collects", type, rid)));
                result.addProperty("comment_count", String.valueOf(store.where("comments", "target_id", rid).size()));
                for (String key : new String[]{"res_is_like", "res_is_share", "res_is_collect", "res_is_comment"}) {
                    result.addProperty(key, flag(item, key));
                }
                result.addProperty("user_is_like", !"0".equals(uid) && !store.where("likes", mine).isEmpty());
                result.addProperty("user_is_collect", !"0".equals(uid) && !store.where("collects", mine).isEmpty());
                result.addProperty("contact_phone", Store.str(item, "contact_phone"));
                return Reply.json(Envelope.ok(result));
            }
        });

        // POST resources_type, resources_id, like_collect (0 like, 1 collect), uid: turns the
        // user's like or collect of the item on or off; answers 2009/2010 or 2011/2012 with the
        // item's new count as result.
        server.route("api2/CommonApi/SetLikeCollect", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                String type = request.param("resources_type", "0");
                String rid = request.param("resources_id", "");
                String what = request.param("like_collect", "");
                if ("0".equals(uid) || uid.isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "请先登录"));
                }
                if (store.byId(collectionOf(type), rid) == null || !("0".equals(what) || "1".equals(what))) {
                    return Reply.json(Envelope.fail(5002, "资源不存在"));
                }
                String collection = "0".equals(what) ? "likes" : "collects";
                boolean on = store.remove(collection, "resources_type", type, "resources_id", rid, "uid", uid) == 0;
                if (on) {
                    JsonObject row = new JsonObject();
                    row.addProperty("resources_type", type);
                    row.addProperty("resources_id", rid);
                    row.addProperty("uid", uid);
                    store.insert(collection, row);
                }
                int code = "0".equals(what) ? (on ? LIKED : UNLIKED) : (on ? COLLECTED : UNCOLLECTED);
                JsonObject out = Envelope.fail(code, "");
                out.addProperty("result", count(store, collection, type, rid));
                return Reply.json(out);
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

    private static int count(Store store, String collection, String type, String rid) {
        return store.where(collection, "resources_type", type, "resources_id", rid).size();
    }

    /** A yes/no field of the item: true unless the item holds false. */
    private static boolean flag(JsonObject item, String key) {
        return !"false".equals(Store.str(item, key));
    }
}
