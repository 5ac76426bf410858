// Back-end stand-in, ConsultingInfoApi: the column news lists (the column pager's pages, the tab
// lists of CommonTabActivity) and the comments under a detail page (CommonCommentActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ConsultingInfoApi {

    private ConsultingInfoApi() {
    }

    static void register(StubServer server) {
        // GET column_id, column_code, page, page_size: the "news" of the column, newest first, paged
        // (E1b). A column holds its sub-columns' news: column_id "01" lists the news of "0108",
        // "0103"...; "banners" placed "column" with that column_id come as infopushlist.
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String columnId = request.param("column_id", "");
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject item : store.where("news", "column_code", request.param("column_code"))) {
                    if (Store.str(item, "column_id").startsWith(columnId)) {
                        news.add(item);
                    }
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : request.pageOf(Store.newestFirst(news, "publication_date"))) {
                    items.add(information(item));
                }
                JsonObject out = Envelope.list(items);
                JsonObject push = new JsonObject();
                push.add("list", Store.array(store.where("banners", "place", "column", "column_id", columnId.isEmpty() ? "-" : columnId)));
                out.add("infopushlist", push);
                return Reply.json(out);
            }
        });

        // GET target_id, target_type (60 news, 70 activity, 80 course), page, page_size: the
        // "comments" on one item, newest first (the list at the top level).
        server.route("api2/ConsultingInfoApi/GetCommentInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(CommentApi.page(request, store)));
            }
        });
    }

    /**
     * A news item in model/Information.getInformation's keys (all read with get*). Without its own
     * tmpl_no (the list row's template) an item gets the one its covers fit: 0 text only, 1 one
     * picture, 2 three pictures.
     */
    static JsonObject information(JsonObject news) {
        JsonElement value = news.get("cover");
        JsonArray covers = value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
        String template = covers.size() == 0 ? "0" : covers.size() < 3 ? "1" : "2";
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(news, "id"));
        item.addProperty("cate_id", Store.str(news, "column_id"));
        item.addProperty("tmpl_no", news.has("tmpl_no") ? Store.str(news, "tmpl_no") : template);
        for (String key : new String[]{"theme", "title", "source", "publication_date", "detail_url", "tag"}) {
            item.addProperty(key, Store.str(news, key));
        }
        item.addProperty("upvote_num", Store.num(news, "upvote_num"));
        item.addProperty("comm_num", Store.num(news, "comm_num"));
        item.add("cover", covers);
        return item;
    }
}
