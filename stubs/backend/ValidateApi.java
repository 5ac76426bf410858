// Back-end stand-in, api/Validate (我要入会, notes/backend.md §4.9): whether an ID card already
// belongs to a union member with a member service card ("union_members": id_card, name), and the
// progress of the user's union-joining application (the "applications" row of type 6 that
// api/User/Join files, with its audit_status: 0 being reviewed, 1 joined, 2 refused).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class ValidateApi {

    /** No application (WebUtils.NOT_HAVE_DATAA): the progress screen closes, the others open the notice. */
    private static final int NO_APPLICATION = 5003;

    private ValidateApi() {
    }

    static void register(StubServer server) {
        // POST cardid (E2): "I0001" when the card's holder is a member already (the form then
        // refuses to send), "I0005" when not.
        server.route("api/Validate/ApplyValidate", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String card = request.param("cardid", "").trim();
                if (!card.isEmpty() && !store.where("union_members", "id_card", card).isEmpty()) {
                    return Reply.json(Envelope.legacyOk(null));
                }
                return Reply.json(Envelope.legacyFail("I0005", "未查询到会员信息"));
            }
        });
        // POST function_code ("01" joining), uid: result{audit_status, audit_info[{status, msg,
        // time}]} of the user's latest application (model.WyrhSchedule), answered with the code
        // its callers check (2000; WyrhActivity and the quick column read only result).
        server.route("api/Validate/QueryStatus", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                if (!"01".equals(request.param("function_code"))) {
                    return UnionApi.fail("不支持的业务");
                }
                List<JsonObject> rows = UnionApi.latestFirst(store, request.param("uid", "0"), UnionApi.JOIN);
                if (rows.isEmpty()) {
                    return Reply.json(Envelope.fail(NO_APPLICATION, "您还未提交入会申请"));
                }
                JsonObject row = rows.get(0);
                JsonArray info = new JsonArray();
                JsonElement steps = row.get("workflow_task_list");
                if (steps != null && steps.isJsonArray()) {
                    for (JsonElement element : steps.getAsJsonArray()) {
                        JsonObject step = element.getAsJsonObject();
                        JsonObject item = new JsonObject();
                        item.addProperty("status", Store.str(step, "status"));
                        item.addProperty("msg", Store.str(step, "title"));
                        item.addProperty("time", Store.str(step, "end_time"));
                        info.add(item);
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("audit_status", Store.num(row, "audit_status"));
                result.add("audit_info", info);
                return Reply.json(Envelope.ok(result));
            }
        });
    }
}
