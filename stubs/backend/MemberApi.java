// Back-end stand-in, the user centre (the Me tab): the member's profile and head image
// (AccountApi/UpdateMemberInfo, UpLoadHeadImage), the member card (BindingVipCard), messages and
// the unread count (CommonApi), favourites (CommonApi/QueryCollectList), points and the daily
// sign-in (IntegralTaskApi, MemberApi/GetMyIntegralHistory), applications and their comments
// (MemberApi), and the activities the member signed up for (ConsultingInfoApi/GetMemberActiveList,
// the activity host's get_activity_by_uid). The user is the "users" row whose id is the uid sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class MemberApi {

    /** Not logged in, or no such user. */
    static final int NO_USER = 4001;
    /** A missing or wrong value. */
    static final int REFUSED = 5001;
    /** Nothing found for what was asked. */
    static final int NOT_FOUND = 5002;
    /** The activity host's code for "nothing signed up" (CommonHdFragment). */
    static final int HUDONG_EMPTY = 1000;

    /** Points of the plain daily sign-in; the lucky one gives 1 to LUCKY_MAX. */
    static final int SIGN_POINTS = 5;
    static final int LUCKY_MAX = 10;

    /** The message types of the message centre (MyXxListActivity): 0 notices ... 4 application feedback. */
    private static final int MESSAGE_TYPES = 5;

    private static final String[] PROFILE_KEYS = {"nick_name", "sex", "signature", "birthday", "belong_union",
            "org_code", "area", "company", "business_address", "isbuildunion", "union_org_name", "user_name"};
    private static final String[] CARD_KEYS = {"member_name", "member_card_no", "member_card_validtime",
            "safeguard_type", "safeguard_time_limit", "hyjhtbList"};

    private static final Random RANDOM = new SecureRandom();

    private MemberApi() {
    }

    static void register(StubServer server) {
        registerAccount(server);
        registerMessages(server);
        registerPoints(server);
        registerApplications(server);
        registerActivities(server);
    }

    // ----- profile, head image, member card

    private static void registerAccount(StubServer server) {
        // PUT the profile fields (PROFILE_KEYS), uid: stores them on the user; sex and isbuildunion
        // as numbers. An empty nick name is refused.
        server.route("api2/AccountApi/UpdateMemberInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                if (request.param("nick_name", "").trim().isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "昵称不能为空"));
                }
                JsonObject change = new JsonObject();
                for (String key : PROFILE_KEYS) {
                    String value = request.param(key);
                    if (value == null) {
                        continue;
                    }
                    if ("sex".equals(key) || "isbuildunion".equals(key)) {
                        change.addProperty(key, request.intParam(key, 0));
                    } else {
                        change.addProperty(key, value);
                    }
                }
                store.update("users", Store.str(user, "id"), change);
                return Reply.json(Envelope.fail(Envelope.OK, "保存成功"));
            }
        });
        // POST multipart file, fileName, uid: keeps the picture (served under files/), makes it the
        // user's head image; result = its URL.
        server.route("api2/AccountApi/UpLoadHeadImage", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                Upload file = request.file("file");
                if (file == null || file.getData().length == 0) {
                    return Reply.json(Envelope.fail(REFUSED, "请选择图片"));
                }
                String url = request.serverUrl("files/" + store.saveFile(file));
                JsonObject change = new JsonObject();
                change.addProperty("head_img_url", url);
                store.update("users", Store.str(user, "id"), change);
                return Reply.json(Envelope.ok(new JsonPrimitive(url)));
            }
        });
        // POST mobile, birthday, card_num, uid: finds the union's member card ("member_cards") of
        // that phone, birthday and number, binds it to the user (my_card_bean, which the login
        // hands back) and answers it in MyCardBean's keys.
        server.route("api2/AccountApi/BindingVipCard", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                String number = request.param("card_num", "").trim();
                if (number.isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "会员卡号不能为空"));
                }
                List<JsonObject> cards = store.where("member_cards", "mobile", request.param("mobile", "-"),
                        "birthday", request.param("birthday", "-"), "member_card_no", number);
                if (request.param("mobile", "").isEmpty() || request.param("birthday", "").isEmpty() || cards.isEmpty()) {
                    return Reply.json(Envelope.fail(NOT_FOUND, "未查询到您的会员信息"));
                }
                JsonObject card = new JsonObject();
                for (String key : CARD_KEYS) {
                    if (cards.get(0).has(key)) {
                        card.add(key, cards.get(0).get(key));
                    }
                }
                JsonObject change = new JsonObject();
                change.add("my_card_bean", card);
                store.update("users", Store.str(user, "id"), change);
                return Reply.json(Envelope.ok(card));
            }
        });
    }

    // ----- messages and favourites

    private static void registerMessages(StubServer server) {
        // GET uid: not_read_count (the user's unread "messages"), integro (the user's points) and,
        // for each message type, whether it has unread ones (list_type).
        server.route("api2/CommonApi/QueryNotReadMessageCount", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                JsonObject user = user(store, request);
                JsonArray types = new JsonArray();
                for (int type = 0; type < MESSAGE_TYPES; type++) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", type);
                    item.addProperty("has_new", !store.where("messages", "uid", uid, "type", "" + type, "is_read", "false").isEmpty());
                    types.add(item);
                }
                JsonObject result = new JsonObject();
                result.addProperty("not_read_count", store.where("messages", "uid", uid, "is_read", "false").size());
                result.addProperty("integro", user == null ? 0 : Store.num(user, "integration"));
                result.add("list_type", types);
                return Reply.json(Envelope.ok(result));
            }
        });
        // GET type, pageindex, pagesize, uid: the user's messages of the type, newest first
        // (MessageModel's keys).
        server.route("api2/CommonApi/QueryMessageList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> messages = Store.newestFirst(store.where("messages", "uid", request.param("uid", "0"),
                        "type", request.param("type", "0")), "create_time");
                JsonArray out = new JsonArray();
                for (JsonObject message : request.pageOf(messages)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "title", "content", "create_time", "open_data"}) {
                        item.addProperty(key, Store.str(message, key));
                    }
                    out.add(item);
                }
                return Reply.json(Envelope.ok(out));
            }
        });
        // POST type, uid: marks the user's messages of the type read; result = how many were unread.
        server.route("api2/CommonApi/SetMessageRead", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> unread = store.where("messages", "uid", request.param("uid", "0"),
                        "type", request.param("type", "-"), "is_read", "false");
                JsonObject change = new JsonObject();
                change.addProperty("is_read", true);
                for (JsonObject message : unread) {
                    store.update("messages", Store.str(message, "id"), change);
                }
                return Reply.json(Envelope.ok(new JsonPrimitive(unread.size())));
            }
        });
        // GET type (0 news, 1 books), pageindex, pagesize, uid: result.list = what the user
        // collected, newest first: news (the "collects" of resources_type 0 that CommonApi's
        // SetLikeCollect keeps, of "news") as {id, title, image_url, published_date, html_url};
        // books ("book_collects" of "books") as the book with id, name, cover, publication_date,
        // author.
        server.route("api2/CommonApi/QueryCollectList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                boolean books = "1".equals(request.param("type"));
                String uid = request.param("uid", "0");
                List<JsonObject> collects = books ? store.where("book_collects", "uid", uid)
                        : store.where("collects", "resources_type", "0", "uid", uid);
                List<JsonObject> items = new ArrayList<>();
                for (int i = collects.size() - 1; i >= 0; i--) {
                    String id = Store.str(collects.get(i), books ? "book_id" : "resources_id");
                    JsonObject target = store.byId(books ? "books" : "news", id);
                    if (target != null && !"0".equals(uid)) {
                        items.add(books ? target : collectedNews(target));
                    }
                }
                JsonObject result = new JsonObject();
                result.add("list", Store.array(request.pageOf(items)));
                return Reply.json(Envelope.ok(result));
            }
        });
    }

    private static JsonObject collectedNews(JsonObject news) {
        JsonElement covers = news.get("cover");
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.num(news, "id"));
        item.addProperty("title", Store.str(news, "title"));
        item.addProperty("image_url", covers != null && covers.isJsonArray() && covers.getAsJsonArray().size() > 0
                ? covers.getAsJsonArray().get(0).getAsString() : Store.str(news, "cover"));
        item.addProperty("published_date", Store.str(news, "publication_date"));
        item.addProperty("html_url", Store.str(news, "detail_url"));
        return item;
    }

    // ----- points

    private static void registerPoints(StubServer server) {
        // GET uid: the sign-in state and the point tasks (GetJsModel's keys).
        server.route("api2/IntegralTaskApi/GetMemberIntegralTaskInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                return Reply.json(Envelope.ok(taskInfo(store, user)));
            }
        });
        // POST sign_type (1 plain, 2 lucky), uid: signs the user in for today once, adds the
        // points (SIGN_POINTS, or 1..LUCKY_MAX for the lucky one) and a row of the point history;
        // result = the new state with sign_integral.
        server.route("api2/IntegralTaskApi/MemberSignResult", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                String type = request.param("sign_type", "");
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                if (!"1".equals(type) && !"2".equals(type)) {
                    return Reply.json(Envelope.fail(REFUSED, "签到类型有误"));
                }
                String uid = Store.str(user, "id");
                if (!store.where("sign_ins", "uid", uid, "date", LocalDate.now().toString()).isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "您今日已经签到过了"));
                }
                int points = "2".equals(type) ? 1 + RANDOM.nextInt(LUCKY_MAX) : SIGN_POINTS;
                JsonObject sign = new JsonObject();
                sign.addProperty("uid", uid);
                sign.addProperty("date", LocalDate.now().toString());
                sign.addProperty("sign_type", Integer.parseInt(type));
                store.insert("sign_ins", sign);
                addPoints(store, user, "2".equals(type) ? "幸运签到" : "每日签到", points);
                JsonObject result = taskInfo(store, store.byId("users", uid));
                result.addProperty("sign_integral", points);
                return Reply.json(Envelope.ok(result));
            }
        });
        // GET my_integral_type (1 earned, 2 spent), uid, page: result.my_integral_info_list = the
        // page (10 rows) of the user's "point_records" of the type, newest first, as {title, date, count}.
        server.route("api2/MemberApi/GetMyIntegralHistory", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray list = new JsonArray();
                for (JsonObject row : request.pageOf(Store.newestFirst(store.where("point_records", "uid", request.param("uid", "0"),
                        "type", request.param("my_integral_type", "1")), "date"))) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"title", "date", "count"}) {
                        item.addProperty(key, Store.str(row, key));
                    }
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("my_integral_info_list", list);
                return Reply.json(Envelope.ok(result));
            }
        });
    }

    /** The user's points, sign-in days and "point_tasks" (finished: a point record names the task). */
    private static JsonObject taskInfo(Store store, JsonObject user) {
        String uid = Store.str(user, "id");
        Set<String> days = new HashSet<>();
        String todayType = "";
        for (JsonObject sign : store.where("sign_ins", "uid", uid)) {
            days.add(Store.str(sign, "date"));
            if (LocalDate.now().toString().equals(Store.str(sign, "date"))) {
                todayType = Store.str(sign, "sign_type");
            }
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int serial = 0;
        while (days.contains(day.toString())) {
            serial++;
            day = day.minusDays(1);
        }
        int longest = 0;
        for (String date : days) {
            int run = 0;
            for (LocalDate d = LocalDate.parse(date); days.contains(d.toString()); d = d.minusDays(1)) {
                run++;
            }
            longest = Math.max(longest, run);
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject task : store.all("point_tasks")) {
            JsonObject item = new JsonObject();
            item.addProperty("integral_taskid", Store.num(task, "id"));
            item.addProperty("integral_title", Store.str(task, "integral_title"));
            item.addProperty("is_finished", store.where("point_records", "uid", uid, "task_id", Store.str(task, "id")).isEmpty() ? 0 : 1);
            item.addProperty("task_integral", Store.num(task, "task_integral"));
            item.addProperty("task_content", Store.str(task, "task_content"));
            item.addProperty("task_jump_type", Store.str(task, "task_jump_type"));
            tasks.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("serial_signdays", serial);
        info.addProperty("max_serial_signdays", longest);
        info.addProperty("current_integral", Store.num(user, "integration"));
        info.addProperty("is_gign", todayType.isEmpty() ? 0 : 1);
        info.addProperty("current_sign_type", todayType.isEmpty() ? 0 : Integer.parseInt(todayType));
        info.add("task_list", tasks);
        return info;
    }

    private static void addPoints(Store store, JsonObject user, String title, int points) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", Store.str(user, "id"));
        record.addProperty("type", "1");
        record.addProperty("title", title);
        record.addProperty("date", Store.now());
        record.addProperty("count", "+" + points);
        store.insert("point_records", record);
        JsonObject change = new JsonObject();
        change.addProperty("integration", Store.num(user, "integration") + points);
        store.update("users", Store.str(user, "id"), change);
    }

    // ----- applications and their comments

    private static void registerApplications(StubServer server) {
        // The history list itself (MemberApi/GetMemberApplicationList) is MemberApplyApi's.
        // GET application_code, application_type, page, uid: the application's comments
        // ("application_comments"), newest first, ten a page, at the top level as
        // application_comment_list. Each comment's own code goes out as application_code (what
        // the like sends back as code); is_up: the user liked it.
        server.route("api2/MemberApi/QueryMemberApplicationCommentList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                List<JsonObject> comments = Store.newestFirst(store.where("application_comments",
                        "application_code", request.param("application_code", "-")), "comment_date");
                JsonArray list = new JsonArray();
                for (JsonObject comment : request.pageOf(comments)) {
                    String code = Store.str(comment, "code");
                    JsonObject item = new JsonObject();
                    item.addProperty("application_code", code);
                    item.addProperty("comment_date", Store.str(comment, "comment_date"));
                    item.addProperty("comment_like_count", store.where("comment_likes", "code", code).size());
                    item.addProperty("comments", Store.str(comment, "comments"));
                    item.addProperty("image_url", Store.str(comment, "image_url"));
                    item.addProperty("processing_speed", Store.num(comment, "processing_speed"));
                    item.addProperty("service_attitude", Store.num(comment, "service_attitude"));
                    item.addProperty("user_name", Store.str(comment, "user_name"));
                    item.addProperty("is_up", store.where("comment_likes", "code", code, "uid", uid).isEmpty() ? 0 : 1);
                    list.add(item);
                }
                JsonObject out = Envelope.ok(null);
                out.add("application_comment_list", list);
                return Reply.json(out);
            }
        });
        // POST application_code, application_type, comment, processing_speed, service_attitude
        // (1-5), uid: the user's one comment on an application of theirs; marks it commented.
        server.route("api2/MemberApi/PostMemberApplicationComment", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject user = user(store, request);
                if (user == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                List<JsonObject> mine = store.where("applications", "uid", Store.str(user, "id"),
                        "member_application_code", request.param("application_code", "-"));
                int speed = request.intParam("processing_speed", 0);
                int attitude = request.intParam("service_attitude", 0);
                if (mine.isEmpty()) {
                    return Reply.json(Envelope.fail(NOT_FOUND, "申请不存在"));
                }
                if (Store.num(mine.get(0), "is_comment") == 1) {
                    return Reply.json(Envelope.fail(REFUSED, "您已评论过该申请"));
                }
                if (request.param("comment", "").trim().isEmpty() || speed < 1 || speed > 5 || attitude < 1 || attitude > 5) {
                    return Reply.json(Envelope.fail(REFUSED, "请填写评论并打分"));
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("application_code", request.param("application_code"));
                comment.addProperty("application_type", request.param("application_type", ""));
                comment.addProperty("uid", Store.str(user, "id"));
                comment.addProperty("user_name", Store.str(user, "nick_name"));
                comment.addProperty("image_url", Store.str(user, "head_img_url"));
                comment.addProperty("comments", request.param("comment"));
                comment.addProperty("processing_speed", speed);
                comment.addProperty("service_attitude", attitude);
                comment.addProperty("comment_date", Store.now());
                JsonObject stored = store.insert("application_comments", comment);
                JsonObject code = new JsonObject();
                code.addProperty("code", "C" + Store.str(stored, "id"));
                store.update("application_comments", Store.str(stored, "id"), code);
                JsonObject commented = new JsonObject();
                commented.addProperty("is_comment", 1);
                store.update("applications", Store.str(mine.get(0), "id"), commented);
                return Reply.json(Envelope.fail(Envelope.OK, "评论成功"));
            }
        });
        // POST code (a comment's), target_type, application_type, uid: toggles the user's like:
        // 2009 liked, 2010 taken back.
        server.route("api2/MemberApi/PostMemberApplicationCommentLike", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                String code = request.param("code", "");
                if (user(store, request) == null) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                if (store.where("application_comments", "code", code).isEmpty() || code.isEmpty()) {
                    return Reply.json(Envelope.fail(NOT_FOUND, "评论不存在"));
                }
                if (store.remove("comment_likes", "code", code, "uid", uid) > 0) {
                    return Reply.json(Envelope.fail(2010, "取消点赞"));
                }
                JsonObject like = new JsonObject();
                like.addProperty("code", code);
                like.addProperty("uid", uid);
                like.addProperty("target_type", request.param("target_type", ""));
                store.insert("comment_likes", like);
                return Reply.json(Envelope.fail(2009, "点赞成功"));
            }
        });
    }

    // ----- the member's activities

    private static void registerActivities(StubServer server) {
        // GET type_id (797 book kiosk, 803 decompression cabin), page, page_size, uid:
        // result.actived_list = the user's sign-ups ("member_activities") of that kind, newest
        // first, in MyJoinHdModel's keys.
        server.route("api2/ConsultingInfoApi/GetMemberActiveList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> rows = Store.newestFirst(store.where("member_activities", "uid", request.param("uid", "0"),
                        "type_id", request.param("type_id", "-")), "regis_tration_end_time");
                JsonArray list = new JsonArray();
                for (JsonObject row : request.pageOf(rows)) {
                    JsonObject item = row.deepCopy();
                    item.remove("uid");
                    item.remove("id");
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("actived_list", list);
                return Reply.json(Envelope.ok(result));
            }
        });
        // GET (activity host) uuid, page_number?, page_size: data = the page (10 by default; all
        // without page_number) of the happy-valley activities ("hudong_activities") the user
        // signed up for ("hudong_signups": uid, activity_id), in NewestActivityInfo's keys; none
        // answers 1000.
        server.route("hudong/addon/Activity/Activity/get_activity_by_uid", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray data = new JsonArray();
                List<JsonObject> signups = store.where("hudong_signups", "uid", request.param("uuid", "-"));
                for (JsonObject signup : request.param("page_number") == null ? signups : request.pageOf(signups)) {
                    JsonObject activity = store.byId("hudong_activities", Store.str(signup, "activity_id"));
                    if (activity != null) {
                        data.add(activity);
                    }
                }
                return Reply.json(data.size() == 0 ? Envelope.fail(HUDONG_EMPTY, "暂无数据") : Envelope.hudong(data));
            }
        });
    }

    // ----- helpers

    /** The logged-in user (a copy of the "users" row whose id is the uid sent), or null. */
    private static JsonObject user(Store store, Request request) {
        String uid = request.param("uid", "0");
        return "0".equals(uid) ? null : store.byId("users", uid);
    }

}
