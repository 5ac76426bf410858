// Back-end stand-in, home area (HomeApi): what the home tab (fragment/index/MainFragment) reads,
// and the search (view/SearchViewDialog, activity/common/SearchListActivity).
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

        // GET: the hot search words ("search_tags": title) in stored order.
        server.route("api2/HomeApi/GetHomeSeachTagList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : store.all("search_tags")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("title", Store.str(tag, "title"));
                    tags.add(out);
                }
                JsonObject result = new JsonObject();
                result.add("tag_list", tags);
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET search, page: the "news" whose title or source holds the words, newest first, ten
        // a page, in the news lists' keys.
        server.route("api2/HomeApi/GetHomeSearchResult", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> found = Store.newestFirst(
                        store.search("news", request.param("search", ""), "title", "source"), "publication_date");
                JsonArray list = new JsonArray();
                for (JsonObject item : request.pageOf(found)) {
                    list.add(ConsultingInfoApi.information(item));
                }
                JsonObject result = new JsonObject();
                result.add("search_list", list);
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
        // the resources type the detail page opens it as (CommonApi's resources_type): 0, news
        item.addProperty("type", 0);
        return item;
    }
}
