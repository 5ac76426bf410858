// Back-end stand-in, version check: what utils/UpDateUtils asks at the start (MainActivity) and from
// the settings screen.
package backend;

import com.google.gson.JsonObject;

final class VersionApi {

    private VersionApi() {
    }

    static void register(StubServer server) {
        // POST (legacy form, E2) ApiV3/version/upgrade: var_type (0 = Android), ver_no = the app's
        // versionCode. The newest "versions" row of that type above ver_no answers I0001 with it;
        // none answers I0004. old_result is the row of the version the app runs (its instruction is
        // kept by the app as "versionInformation").
        server.route("version/upgrade", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                long running = request.intParam("ver_no", 0);
                JsonObject newest = null;
                JsonObject current = null;
                for (JsonObject row : store.where("versions", "var_type", request.param("var_type", "0"))) {
                    long number = Store.num(row, "ver_no");
                    if (number > running && (newest == null || number > Store.num(newest, "ver_no"))) {
                        newest = row;
                    } else if (number == running) {
                        current = row;
                    }
                }
                JsonObject out = newest == null ? Envelope.legacyFail("I0004", "当前已是最新版本")
                        : Envelope.legacyOk(versionInfo(newest));
                out.add("old_result", versionInfo(current == null ? new JsonObject() : current));
                return Reply.json(out);
            }
        });
    }

    /** The keys of model/VersionInfo, all as text. */
    private static JsonObject versionInfo(JsonObject row) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"ver_no", "download_url", "instruction", "is_forced"}) {
            info.addProperty(key, Store.str(row, key));
        }
        return info;
    }
}
