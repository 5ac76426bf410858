// Back-end stand-in: the answer envelopes the app's code checks (notes/backend.md §3).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Envelope {

    /** E1 success code of the ApiV3 api2/* paths (WebUtils.SUCCESS_ID). */
    public static final int OK = 2000;
    /** E2 success code of the api/* and legacy apiv2 paths (WebUtils.SUCCESS_CODE). */
    public static final String LEGACY_OK = "I0001";

    private Envelope() {
    }

    /** E1: {"return_code":2000,"return_msg":"","result":result}. */
    public static JsonObject ok(JsonElement result) {
        return ok("", result);
    }

    public static JsonObject ok(String msg, JsonElement result) {
        JsonObject out = fail(OK, msg);
        if (result != null) {
            out.add("result", result);
        }
        return out;
    }

    /** E1b (ConsultingInfoApi lists): the list at the top level, {"return_code":2000,"return_msg":"","list":[...]}. */
    public static JsonObject list(List<JsonObject> items) {
        JsonObject out = fail(OK, "");
        out.add("list", Store.array(items));
        return out;
    }

    /** E1 with another code: the app toasts return_msg. */
    public static JsonObject fail(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("return_code", code);
        out.addProperty("return_msg", msg);
        return out;
    }

    /** E2: {"return_code":"I0001","return_msg":"","result":result}. */
    public static JsonObject legacyOk(JsonElement result) {
        JsonObject out = legacyFail(LEGACY_OK, "");
        if (result != null) {
            out.add("result", result);
        }
        return out;
    }

    /** E2 list: {"return_code":"I0001","return_msg":"","list":[...]}. */
    public static JsonObject legacyList(List<JsonObject> items) {
        JsonObject out = legacyFail(LEGACY_OK, "");
        out.add("list", Store.array(items));
        return out;
    }

    /** E2 with another string code (I0004 no new version, I0005 no data, E0001 login error...). */
    public static JsonObject legacyFail(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("return_code", code);
        out.addProperty("return_msg", msg);
        return out;
    }

    /** E4 (hudong/activity host): {"return_code":2000,"return_msg":"","data":data}. */
    public static JsonObject hudong(JsonElement data) {
        JsonObject out = fail(OK, "");
        out.add("data", data);
        return out;
    }

    /** E6 (magazine SDK): {"status":1,"error":"",key:payload}; status 0 with the error otherwise. */
    public static JsonObject magazine(String key, JsonElement payload) {
        JsonObject out = magazineFail("");
        out.addProperty("status", 1);
        out.add(key, payload);
        return out;
    }

    public static JsonObject magazineFail(String error) {
        JsonObject out = new JsonObject();
        out.addProperty("status", 0);
        out.addProperty("error", error);
        return out;
    }
}
