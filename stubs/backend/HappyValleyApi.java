// Back-end stand-in, happy valley (HappyValleyApi): the associations of 协会之家
// (fragment/hlg/XhFragment in activity/hlg/XhzjActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves one route: all stored associations, sorted by member_count descending, paged by the
 * request, each reduced to id, name, tag, img_url and detail_url.
 */
final class HappyValleyApi {

    private HappyValleyApi() {
    }

    static void register(StubServer server) {
        // GET pageindex, pagesize: result = the "associations", those with the most members
        // (member_count) first, paged, in Information.getHlgXhListAsJson's keys.
        server.route("api2/HappyValleyApi/QueryHotAssocList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> associations = store.all("associations");
                Collections.sort(associations, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Store.num(b, "member_count"), Store.num(a, "member_count"));
                    }
                });
                JsonArray result = new JsonArray();
                for (JsonObject association : request.pageOf(associations)) {
                    JsonObject out = new JsonObject();
                    out.addProperty("id", Store.num(association, "id"));
                    for (String key : new String[]{"name", "tag", "img_url", "detail_url"}) {
                        out.addProperty(key, Store.str(association, key));
                    }
                    result.add(out);
                }
                return Reply.json(Envelope.ok(result));
            }
        });
    }
}
