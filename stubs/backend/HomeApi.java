// Back-end stand-in, home area (HomeApi): what the home tab (fragment/index/MainFragment) reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class HomeApi {

    /** Newest items listed under each home column. */
    private static final int NEWEST_PER_COLUMN = 3;

    private HomeApi() {
    }

    static void register(StubServer server) {
        // GET, uid: banners ("banners" placed "home"), weather, the unread count of the user's
        // "messages", the menu ("menus"), the belt ("banners" placed "belt"), the newest "news"
        // of the "columns" shown on home, and the latest "popups" entry as hottest_activity.
        server.route("api2/HomeApi/Index", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject result = new JsonObject();
                result.add("list_banner", Store.array(store.where("banners", "place", "home")));
                result.add("tips_bar", tipsBar(store, request.param("uid", "0")));
                result.add("list_main_menu", Store.array(store.all("menus")));
                result.add("list_belt", Store.array(store.where("banners", "place", "belt")));
                result.add("list_columns", columns(store));
                List<JsonObject> popups = store.all("popups");
                if (!popups.isEmpty()) {
                    result.add("hottest_activity", popups.get(popups.size() - 1));
                }
                return Reply.json(Envelope.ok(result));
            }
        });
    }

    private static JsonObject tipsBar(Store store, String uid) {
        List<JsonObject> weathers = store.all("weather");
        JsonObject weather = new JsonObject();
        for (String key : new String[]{"type", "img_url", "temperature"}) {
            weather.addProperty(key, weathers.isEmpty() ? "" : Store.str(weathers.get(0), key));
        }
        JsonObject tips = new JsonObject();
        tips.add("weather", weather);
        tips.addProperty("not_read_count", store.where("messages", "uid", uid, "is_read", "false").size());
        return tips;
    }

    private static JsonArray columns(Store store) {
        JsonArray columns = new JsonArray();
        for (JsonObject column : store.where("columns", "on_home", "true")) {
            String code = Store.str(column, "code");
            JsonArray newest = new JsonArray();
            List<JsonObject> news = Store.newestFirst(store.where("news", "column_code", code), "publication_date");
            for (JsonObject item : news.subList(0, Math.min(NEWEST_PER_COLUMN, news.size()))) {
                newest.add(newestItem(item));
            }
            JsonObject out = new JsonObject();
            out.addProperty("name", Store.str(column, "name"));
            out.addProperty("code", code);
            out.add("list_newest", newest);
            columns.add(out);
        }
        return columns;
    }

    /** A news item in the home list's shape (Information.getHomeColumnInfos). */
    private static JsonObject newestItem(JsonObject news) {
        JsonArray covers = news.has("cover") && news.get("cover").isJsonArray() ? news.getAsJsonArray("cover") : new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.num(news, "id"));
        item.addProperty("title", Store.str(news, "title"));
        item.addProperty("detail_url", Store.str(news, "detail_url"));
        item.addProperty("published_time", Store.str(news, "publication_date"));
        item.addProperty("click_count", Store.num(news, "click_count"));
        item.addProperty("img_url", covers.size() > 0 ? covers.get(0).getAsString() : "");
        item.addProperty("type", Store.num(news, "type"));
        return item;
    }
}
