// Back-end stand-in, UnionApi (工会通 rights protection, notes/backend.md §4.9): the legal-aid
// applications of the information-gathering forms (YzfwFragment with an optional voice note,
// XqfyFragment). Each files one "applications" row of the user (application_type 8, 网约维权), in
// the keys the application history (SqHistoryActivity, model.my.MySqListModel) and the status of
// CommonUtils.commonLzOne read: uid, application_type, member_application_name,
// member_application_code, application_time, is_finished, is_comment, workflow_task_list
// [{status, title, end_time}], and the form as sent. The union-joining form (UserApi) and the
// service station's forms (MemberApplyApi) file their rows here too.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UnionApi {

    /** A refused call: the app shows return_msg. */
    static final int FAIL = 2001;
    /** Application types (Constant.RH_YZ, Constant.WY_WQ). */
    static final String JOIN = "6";
    static final String LAW_HELP = "8";

    private UnionApi() {
    }

    static void register(StubServer server) {
        // POST (multipart when a voice note is sent as "file") member_name, sex, card_id,
        // member_address, phone, apply_type, unit_name, area, main_dispute, unit_address,
        // is_city_account, is_union_member, age_monthly_income.
        lawHelp(server, "api2/UnionApi/PostLawHelpApplyByFile", "member_name", "card_id", "phone", "main_dispute");
        // POST name, sex, id_card, phone, permanent_address, unit_name, area, dispute_desc,
        // main_dispute and the optional contact fields.
        lawHelp(server, "api2/UnionApi/PostLawHelpApplyByXueQin", "name", "id_card", "phone", "dispute_desc", "main_dispute");
    }

    private static void lawHelp(StubServer server, String path, final String... required) {
        server.route(path, new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                if (uid.isEmpty() || "0".equals(uid)) {
                    return fail("请先登录");
                }
                for (String field : required) {
                    if (request.param(field, "").trim().isEmpty()) {
                        return fail("请填写完整的申请信息");
                    }
                }
                if (unfinished(store, uid, LAW_HELP) != null) {
                    return fail("您已有一条法律援助申请正在办理中");
                }
                JsonObject form = form(request);
                Upload note = request.file("file");
                if (note != null) {
                    form.addProperty("file", store.saveFile(note));
                }
                fileApplication(store, uid, LAW_HELP, "法律援助申请", "您的法律援助申请已提交，等待受理", form);
                return Reply.json(Envelope.fail(Envelope.OK, "申请成功"));
            }
        });
    }

    /** The user's latest application of the type that is not finished, or null. */
    static JsonObject unfinished(Store store, String uid, String type) {
        for (JsonObject row : latestFirst(store, uid, type)) {
            if (!"true".equals(Store.str(row, "is_finished"))) {
                return row;
            }
        }
        return null;
    }

    /** The user's applications of the type (every type when it is null), newest first; none without a user. */
    static List<JsonObject> latestFirst(Store store, String uid, String type) {
        if (uid == null || uid.isEmpty()) {
            return new ArrayList<>();
        }
        return Store.newestFirst(store.where("applications", "uid", uid, "application_type", type), "application_time");
    }

    /** Stores the application as just filed: one step, not finished, not commented; returns it. */
    static JsonObject fileApplication(Store store, String uid, String type, String name, String step,
                                      JsonObject form) {
        String now = Store.now("yyyy-MM-dd HH:mm:ss");
        JsonObject first = new JsonObject();
        first.addProperty("status", "已提交");
        first.addProperty("title", step);
        first.addProperty("end_time", now);
        JsonArray steps = new JsonArray();
        steps.add(first);
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("application_type", Integer.parseInt(type));
        row.addProperty("member_application_name", name);
        row.addProperty("application_time", now);
        row.addProperty("is_finished", false);
        row.addProperty("is_comment", 0);
        row.add("workflow_task_list", steps);
        row.add("form", form);
        JsonObject stored = store.insert("applications", row);
        JsonObject code = new JsonObject();
        code.addProperty("member_application_code", "SQ" + Store.num(stored, "id"));
        return store.update("applications", Store.str(stored, "id"), code);
    }

    /** Every parameter the form sent, but the user's id. */
    static JsonObject form(Request request) {
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            if (!"uid".equalsIgnoreCase(param.getKey())) {
                form.addProperty(param.getKey(), param.getValue());
            }
        }
        return form;
    }

    static Reply fail(String msg) {
        return Reply.json(Envelope.fail(FAIL, msg));
    }
}
