// Back-end stand-in, the lookups of 工会通 (notes/backend.md §4.9): the work units the
// union-joining form picks from (api/Common/QueryDictionary, "dictionary": type_code, name) and the
// union matrix of 区局矩阵 (api2/CommonApi/QueryCounties, "counties": name and child_list, the
// unions in model.ght.JzModel's keys). Named apart from the hub's CommonApi class.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UnionDictionaryApi {

    /** The most entries one lookup lists. */
    private static final int MAX_ENTRIES = 20;

    private UnionDictionaryApi() {
    }

    static void register(StubServer server) {
        // POST type_code ("CompanyCode"), search: the entries of the type whose name holds the
        // text, as the top-level return_dictionary [{name}] (with code 2000, which
        // WyrhSelectUnitActivity checks).
        server.route("api/Common/QueryDictionary", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String type = request.param("type_code", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject entry : store.search("dictionary", request.param("search", ""), "name")) {
                    if (type.equals(Store.str(entry, "type_code")) && found.size() < MAX_ENTRIES) {
                        JsonObject item = new JsonObject();
                        item.addProperty("name", Store.str(entry, "name"));
                        found.add(item);
                    }
                }
                JsonObject out = Envelope.fail(Envelope.OK, "");
                out.add("return_dictionary", Store.array(found));
                return Reply.json(out);
            }
        });
        // GET: every district with its unions (child_list [{code, name, img, code_list [{code,
        // name}]}]; the first code is the union's banner column, the rest its tabs), top-level list.
        server.route("api2/CommonApi/QueryCounties", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(store.all("counties")));
            }
        });
    }
}
