// Back-end stand-in, welfare street (WelfareApi): the welfare page's goods and banners
// (fragment/column/fragments/FljFragment), the welfare lists of a sub-column (activity/flj/
// FljHdActivity, the discount merchants of YhshActivity) and one kind of goods (MoreGoodListActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WelfareApi {

    /** Goods shown under each kind on the welfare page; 更多 lists them all. */
    private static final int GOODS_PER_KIND = 3;

    private WelfareApi() {
    }

    static void register(StubServer server) {
        // GET column_id, column_code, page, page_size. At the top level (not under result):
        // welfare_list_info.welfare_info_list = the "welfare" items of the column (its sub-columns'
        // too: "08" holds "0810"...), newest first, paged; welfare_banner_info.welfare_banner_list
        // = the "welfare_banners" of that column; welfare_goods_info = the "welfare_goods" grouped
        // by type_name (kinds paged), a few goods each.
        server.route("api2/WelfareApi/GetWelfareInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String columnId = request.param("column_id", "");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : store.all("welfare")) {
                    if (!columnId.isEmpty() && Store.str(item, "column_id").startsWith(columnId)) {
                        items.add(item);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject item : request.pageOf(Store.newestFirst(items, "publication_date"))) {
                    list.add(information(item));
                }
                JsonObject listInfo = new JsonObject();
                listInfo.add("welfare_info_list", list);
                JsonObject bannerInfo = new JsonObject();
                bannerInfo.add("welfare_banner_list", Store.array(store.where("welfare_banners", "column_id", columnId.isEmpty() ? "-" : columnId)));

                JsonObject out = Envelope.fail(Envelope.OK, "");
                out.add("welfare_list_info", listInfo);
                out.add("welfare_banner_info", bannerInfo);
                out.add("welfare_goods_info", goodsByKind(store, request));
                return Reply.json(out);
            }
        });

        // GET type_name, page, page_size: result = the "welfare_goods" of that kind, paged.
        server.route("api2/WelfareApi/GetWelfareGoodsList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray goods = new JsonArray();
                for (JsonObject item : request.pageOf(store.where("welfare_goods", "type_name", request.param("type_name", "-")))) {
                    goods.add(goods(item));
                }
                return Reply.json(Envelope.ok(goods));
            }
        });
    }

    private static JsonArray goodsByKind(Store store, Request request) {
        Map<String, JsonArray> kinds = new LinkedHashMap<>();
        for (JsonObject item : store.all("welfare_goods")) {
            String kind = Store.str(item, "type_name");
            if (!kinds.containsKey(kind)) {
                kinds.put(kind, new JsonArray());
            }
            if (kinds.get(kind).size() < GOODS_PER_KIND) {
                kinds.get(kind).add(goods(item));
            }
        }
        List<String> names = new ArrayList<>(kinds.keySet());
        JsonArray out = new JsonArray();
        for (String kind : request.pageOf(names)) {
            JsonObject group = new JsonObject();
            group.addProperty("type_name", kind);
            group.add("goods_list", kinds.get(kind));
            out.add(group);
        }
        return out;
    }

    /** A goods row in Information.getFljGoodListAsJson's keys. */
    private static JsonObject goods(JsonObject item) {
        JsonObject out = new JsonObject();
        out.addProperty("info_id", Store.num(item, "id"));
        for (String key : new String[]{"goods_name", "goods_img", "shop_name", "goods_link", "goods_tags"}) {
            out.addProperty(key, Store.str(item, key));
        }
        return out;
    }

    /**
     * A welfare item in Information.getFljInformation's keys, all of which it reads with get*:
     * select_type 4 marks items for card holders only. Without its own tmpl_no (the list row's
     * template) an item gets the one its covers fit: 0 text only, 1 one picture, 2 three.
     */
    private static JsonObject information(JsonObject item) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "cate_id", "theme", "title", "source", "publication_date", "detail_url", "tag"}) {
            out.addProperty(key, Store.str(item, key));
        }
        for (String key : new String[]{"upvote_num", "comm_num", "select_type"}) {
            out.addProperty(key, Store.num(item, key));
        }
        JsonElement cover = item.get("cover");
        JsonArray covers = cover != null && cover.isJsonArray() ? cover.getAsJsonArray().deepCopy() : new JsonArray();
        out.add("cover", covers);
        String template = covers.size() >= 3 ? "2" : covers.size() >= 1 ? "1" : "0";
        out.addProperty("tmpl_no", item.has("tmpl_no") ? Store.str(item, "tmpl_no") : template);
        return out;
    }
}
