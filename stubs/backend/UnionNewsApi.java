// Back-end stand-in, the news lists of 工会通's screens (api2/ConsultingInfoApi/GetConsultingInfoList:
// 我要入会, 我要维权 and its law lists, the matrix's unions): the "news" of the column, newest first,
// paged, as the top-level list (E1b) in model.Information's keys. A column lists the news filed
// under it or under its sub-columns (cate_id starting with column_id), of its column_code when one
// is asked for; the "banners" placed "column" with that column_id (or, asked without one, that
// column_code: a union's banner column) come as infopushlist. The hub's ConsultingInfoApi serves
// this same route for every column; where both are registered, this class and its StubServer line
// are to go.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UnionNewsApi {

    private UnionNewsApi() {
    }

    static void register(StubServer server) {
        // GET column_id, column_code, page, page_size.
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String columnId = request.param("column_id", "");
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject item : store.where("news", "column_code", request.param("column_code"))) {
                    if (Store.str(item, "cate_id").startsWith(columnId)) {
                        news.add(item);
                    }
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : request.pageOf(Store.newestFirst(news, "publication_date"))) {
                    items.add(information(item));
                }
                JsonObject out = Envelope.list(items);
                String key = columnId.isEmpty() ? request.param("column_code", "") : columnId;
                JsonObject push = new JsonObject();
                push.add("list", Store.array(key.isEmpty() ? new ArrayList<JsonObject>()
                        : store.where("banners", "place", "column", "column_id", key)));
                out.add("infopushlist", push);
                return Reply.json(out);
            }
        });
    }

    /** A news item with every key Information.getInformation reads (with get*). */
    private static JsonObject information(JsonObject news) {
        JsonElement cover = news.get("cover");
        JsonArray covers = cover != null && cover.isJsonArray() ? cover.getAsJsonArray().deepCopy() : new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(news, "id"));
        item.addProperty("cate_id", Store.str(news, "cate_id"));
        item.addProperty("tmpl_no", covers.size() == 0 ? "0" : "1");
        for (String key : new String[]{"theme", "title", "source", "publication_date", "detail_url", "tag"}) {
            item.addProperty(key, Store.str(news, key));
        }
        item.addProperty("upvote_num", Store.num(news, "upvote_num"));
        item.addProperty("comm_num", Store.num(news, "comm_num"));
        item.add("cover", covers);
        return item;
    }
}
