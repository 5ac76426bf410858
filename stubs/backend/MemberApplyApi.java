// Back-end stand-in, the service station's applications (notes/backend.md §4.5, §4.9): the forms'
// submits (hospital benefit, accident insurance, union card, chairman's mailbox, skilled-worker and
// patent awards, the mothers' room) each file one "applications" row of the user, which the
// application status (CommonUtils.commonLzOne) and the application history (SqHistoryActivity) read
// back; the forms' dictionaries (unions as a tree, hospital special options, the room's goods); the
// mothers' room of the user ("huts") with its change, closing and transfer (checked SMS code).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class MemberApplyApi {

    /** Application types (Constant's codes) and the names the history shows. */
    private static final String TECH = "1";
    private static final String PATENT = "2";
    private static final String HUT = "4";
    private static final String ACCIDENT = "5";
    private static final String CARD = "7";
    private static final String MAILBOX = "9";
    private static final String HOSPITAL = "12";

    /** Hut states (AxmmHouseShowActivity): 0 under review, 1 open, 2 change under review, 3 closing, 4 closed, 5 refused. */
    private static final int HUT_REVIEW = 0;
    private static final int HUT_CHANGED = 2;
    private static final int HUT_CLOSING = 3;
    private static final int HUT_CLOSED = 4;
    private static final int HUT_REFUSED = 5;

    private MemberApplyApi() {
    }

    static void register(StubServer server) {
        // GET application_type, uid: result = the user's latest application of the type (absent
        // when there is none).
        server.route("api2/MemberApi/GetMemberApplicationStatus", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> mine = UnionApi.latestFirst(store, request.param("uid"), request.param("application_type"));
                return Reply.json(Envelope.ok(mine.isEmpty() ? null : shown(mine.get(0))));
            }
        });
        // GET application_type (0 = all), page, uid: the user's applications, newest first, ten
        // a page, at the top level as member_application_list.
        server.route("api2/MemberApi/GetMemberApplicationList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String type = request.param("application_type", "0");
                JsonArray list = new JsonArray();
                for (JsonObject row : request.pageOf(UnionApi.latestFirst(store, request.param("uid"), "0".equals(type) ? null : type))) {
                    list.add(shown(row));
                }
                JsonObject out = Envelope.ok(null);
                out.add("member_application_list", list);
                return Reply.json(out);
            }
        });

        apply(server, "api2/HospitalPaymentApi/Apply", HOSPITAL, "住院在线给付",
                "apply_name", "idcard", "mobile", "start_date", "end_date");
        apply(server, "api2/AccidentInsuranceApi/Apply", ACCIDENT, "意外保险申请",
                "apply_name", "idcard", "mobile", "beneficiary_name", "beneficiary_idcard", "binding_date", "start_protect_date");
        apply(server, "api2/UnionApi/PostMembershipCard", CARD, "工会会员卡办卡申请",
                "user_name", "card_id", "mobile_phone", "unit_name", "unit_adress", "union_name", "affiliated_bureau");
        apply(server, "api2/UnionApi/PostChairmanMailboxRequest", MAILBOX, "主席信箱",
                "user_name", "card_id", "sex", "mobile_phone", "email", "subject", "appeal_content");
        apply(server, "api2/TechPatentApi/AppTechReward", TECH, "技师晋级奖励申报",
                "union_id", "apply_name", "gender", "mobile", "idcard", "skill_level", "certificate_number");
        apply(server, "api2/TechPatentApi/AppPatentReward", PATENT, "发明专利奖励申报",
                "union_id", "first_creater_name", "mobile", "idcard", "patent_type", "patent_number");

        // GET MembershipServiceCard (the certificate number), Card (ID number), type (1 checks the
        // certificate, 2 the ID number): 10001 / 10002 when a skilled-worker award was already
        // filed with it.
        server.route("api2/TechPatentApi/Verification", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                boolean byCertificate = "1".equals(request.param("type"));
                String value = request.param(byCertificate ? "MembershipServiceCard" : "Card", "");
                for (JsonObject row : store.where("applications", "application_type", TECH)) {
                    JsonObject form = row.getAsJsonObject("form");
                    if (form != null && value.equalsIgnoreCase(Store.str(form, byCertificate ? "certificate_number" : "idcard"))) {
                        return Reply.json(byCertificate ? Envelope.fail(10001, "该证书编号已申报")
                                : Envelope.fail(10002, "该身份证号码已申报"));
                    }
                }
                return Reply.json(Envelope.fail(Envelope.OK, ""));
            }
        });
        // GET crczh (union member card number), csfzh (ID number), envelope E5: errcode 32501
        // when the card ("member_cards": card_no, idcard) is the holder's.
        server.route("api/taward/index", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String card = request.param("crczh", "");
                String idcard = request.param("csfzh", "");
                boolean valid = !card.isEmpty() && !idcard.isEmpty()
                        && !store.where("member_cards", "card_no", card, "idcard", idcard).isEmpty();
                JsonObject out = new JsonObject();
                out.addProperty("errcode", valid ? "32501" : "32502");
                out.addProperty("errmsg", valid ? "" : "会员服务卡号与身份证号不符");
                return Reply.json(out);
            }
        });
        // GET pid (absent for the top level): result.list = the unions under it as {key, val}.
        server.route("api2/CommonApi/QueryUnionList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String pid = request.param("pid", "");
                JsonArray list = new JsonArray();
                for (JsonObject union : store.all("unions")) {
                    if (pid.equals(Store.str(union, "pid"))) {
                        list.add(keyVal(union));
                    }
                }
                return Reply.json(Envelope.ok(withList(list)));
            }
        });
        // GET: result.list = the special situations of the hospital benefit form as {key, val}.
        server.route("api2/HospitalPaymentApi/QuerySpecialSelect", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray list = new JsonArray();
                for (JsonObject option : store.all("hospital_special_options")) {
                    list.add(keyVal(option));
                }
                return Reply.json(Envelope.ok(withList(list)));
            }
        });

        registerHut(server);
    }

    /** A form's submit: the required fields must be there; one unfinished application of a type at a time. */
    private static void apply(StubServer server, String path, final String type, final String name,
                              final String... required) {
        server.route(path, new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                Reply refused = refusal(request, store, type, required);
                if (refused != null) {
                    return refused;
                }
                UnionApi.fileApplication(store, uid, type, name, "您的申请已提交，等待受理", UnionApi.form(request));
                return Reply.json(Envelope.fail(Envelope.OK, "申请成功"));
            }
        });
    }

    /** Why the user may not file this application now, or null. */
    private static Reply refusal(Request request, Store store, String type, String... required) {
        String uid = request.param("uid", "0");
        if (uid.isEmpty() || "0".equals(uid)) {
            return UnionApi.fail("请先登录");
        }
        for (String field : required) {
            if (request.param(field, "").trim().isEmpty()) {
                return UnionApi.fail("缺少" + field);
            }
        }
        if (UnionApi.unfinished(store, uid, type) != null) {
            return UnionApi.fail("您已有一条该类申请正在办理中");
        }
        return null;
    }

    /** An application in the keys of MySqListModel. */
    private static JsonObject shown(JsonObject row) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"member_application_name", "member_application_code", "application_type",
                "application_time", "is_finished", "is_comment", "workflow_task_list"}) {
            if (row.has(key)) {
                out.add(key, row.get(key));
            }
        }
        return out;
    }

    // ----- the mothers' room

    private static void registerHut(StubServer server) {
        // GET: result = the goods a room may ask for, [{id, name, unit, count = the most}].
        server.route("api2/MommyHutApi/QueryMommyHutGoods", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.ok(Store.array(store.all("hut_goods"))));
            }
        });
        // GET uid: result = the user's room unless closed (MmHouseInfo.getMnInfoDetails); absent
        // without one. is_apply_success: the room was approved.
        server.route("api2/MommyHutApi/QueryDetail", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject hut = hutOf(store, request.param("uid"));
                return Reply.json(Envelope.ok(hut == null ? null : hutShown(hut)));
            }
        });
        // POST the room's fields and goods_apply_config (JSON array of {id, count, name, unit}):
        // a new room under review, and its application.
        server.route("api2/MommyHutApi/Apply", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                Reply refused = refusal(request, store, HUT, "hut_name", "bureau", "company", "establishAddress",
                        "is_openingup", "hut_room_state", "hut_con_state", "hut_address", "union_leader_name",
                        "union_leader_link", "hut_leader_name", "hut_leader_link", "email", "management", "build_date");
                if (refused != null) {
                    return refused;
                }
                String uid = request.param("uid");
                JsonObject earlier = hutOf(store, uid);
                if (earlier != null && Store.num(earlier, "hut_state") != HUT_REFUSED) {
                    return UnionApi.fail("您已有爱心妈咪小屋");
                }
                JsonObject hut = hutFields(request);
                hut.addProperty("uid", uid);
                hut.addProperty("hut_state", HUT_REVIEW);
                store.insert("huts", hut);
                UnionApi.fileApplication(store, uid, HUT, "爱心妈咪小屋建屋申请", "您的申请已提交，等待受理", UnionApi.form(request));
                return Reply.json(Envelope.fail(Envelope.OK, "提交成功"));
            }
        });
        // POST mid and the fields still open to change: the change waits for review.
        server.route("api2/MommyHutApi/Update", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject hut = ownHut(request, store, "mid");
                if (hut == null || Store.num(hut, "hut_state") != 1) {
                    return UnionApi.fail("小屋当前不能修改");
                }
                JsonObject changes = hutFields(request);
                changes.addProperty("hut_state", HUT_CHANGED);
                store.update("huts", Store.str(hut, "id"), changes);
                return Reply.json(Envelope.fail(Envelope.OK, "提交成功"));
            }
        });
        // POST mid: asks to close the room.
        server.route("api2/MommyHutApi/Colse", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject hut = ownHut(request, store, "mid");
                if (hut == null || Store.num(hut, "hut_state") != 1) {
                    return UnionApi.fail("小屋当前不能关闭");
                }
                JsonObject changes = new JsonObject();
                changes.addProperty("hut_state", HUT_CLOSING);
                store.update("huts", Store.str(hut, "id"), changes);
                return Reply.json(Envelope.fail(Envelope.OK, "提交成功"));
            }
        });
        // POST mommyhut_id, acceptuser_name, acceptuser_mobile, mobile + v_code (the code the
        // server sent to that phone): files the hand-over ("hut_transfers").
        server.route("api2/MommyHutApi/Transfer", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject hut = ownHut(request, store, "mommyhut_id");
                if (hut == null || Store.num(hut, "hut_state") != 1) {
                    return UnionApi.fail("小屋当前不能移交");
                }
                if (request.param("acceptuser_name", "").trim().isEmpty() || request.param("acceptuser_mobile", "").trim().isEmpty()) {
                    return UnionApi.fail("请填写受让人信息");
                }
                if (!store.checkSmsCode(request.param("mobile"), request.param("v_code"))) {
                    return UnionApi.fail("验证码错误");
                }
                JsonObject transfer = new JsonObject();
                transfer.addProperty("mommyhut_id", Store.num(hut, "id"));
                transfer.addProperty("uid", request.param("uid"));
                transfer.addProperty("acceptuser_name", request.param("acceptuser_name"));
                transfer.addProperty("acceptuser_mobile", request.param("acceptuser_mobile"));
                store.insert("hut_transfers", transfer);
                return Reply.json(Envelope.fail(Envelope.OK, "申请成功"));
            }
        });
    }

    /** The user's room that is not closed, or null. */
    private static JsonObject hutOf(Store store, String uid) {
        if (uid == null || uid.isEmpty() || "0".equals(uid)) {
            return null;
        }
        JsonObject found = null;
        for (JsonObject hut : store.where("huts", "uid", uid)) {
            if (Store.num(hut, "hut_state") != HUT_CLOSED) {
                found = hut;
            }
        }
        return found;
    }

    /** The room the parameter names, when it is the user's. */
    private static JsonObject ownHut(Request request, Store store, String idParam) {
        JsonObject hut = store.byId("huts", request.param(idParam));
        return hut != null && Store.str(hut, "uid").equals(request.param("uid")) ? hut : null;
    }

    /** The room's fields as sent, typed as the app reads them, with its goods. */
    private static JsonObject hutFields(Request request) {
        JsonObject hut = new JsonObject();
        for (String key : new String[]{"hut_name", "bureau_name", "company", "hut_address", "union_leader_name",
                "union_leader_link", "hut_leader_name", "hut_leader_link", "email", "management", "build_date"}) {
            if (request.param(key) != null) {
                hut.addProperty(key, request.param(key));
            }
        }
        for (String key : new String[]{"bureau", "establishAddress", "hut_room_state", "hut_con_state"}) {
            if (request.param(key) != null) {
                hut.addProperty(key, request.intParam(key, 0));
            }
        }
        if (request.param("is_openingup") != null) {
            hut.addProperty("is_openingup", Boolean.parseBoolean(request.param("is_openingup")));
        }
        if (request.param("goods_apply_config") != null) {
            JsonElement goods = JsonParser.parseString(request.param("goods_apply_config"));
            hut.add("list_goods", goods.isJsonArray() ? goods : new JsonArray());
        }
        return hut;
    }

    private static JsonObject hutShown(JsonObject hut) {
        JsonObject out = hut.deepCopy();
        out.remove("uid");
        long state = Store.num(hut, "hut_state");
        out.addProperty("is_apply_success", state != HUT_REVIEW && state != HUT_REFUSED);
        if (!out.has("list_goods")) {
            out.add("list_goods", new JsonArray());
        }
        return out;
    }

    // ----- helpers

    private static JsonObject keyVal(JsonObject item) {
        JsonObject out = new JsonObject();
        out.addProperty("key", Store.str(item, "key"));
        out.addProperty("val", Store.str(item, "val"));
        return out;
    }

    private static JsonObject withList(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }
}
