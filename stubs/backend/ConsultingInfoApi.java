// Back-end stand-in, ConsultingInfoApi: the column article lists (the column pager's pages, the tab
// lists of CommonTabActivity, 申工院 and 减压舱 lists), the comments under a detail page, the 微课
// course lists of the workers' academy, the activity lists and the activity sign-ups.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConsultingInfoApi {

    /** Newest courses shown under each course type of the 看点微课 list. */
    private static final int COURSES_PER_TYPE = 3;

    private ConsultingInfoApi() {
    }

    static void register(StubServer server) {
        // GET column_id, column_code, page, page_size: the "news" of the column, newest first, paged
        // (E1b). A column holds its sub-columns' news: column_id "01" lists the news of "0108",
        // "0103"...; "banners" placed "column" with that column_id come as infopushlist.
        server.route("api2/ConsultingInfoApi/GetConsultingInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String columnId = request.param("column_id", "");
                List<JsonObject> news = new ArrayList<>();
                for (JsonObject item : store.where("news", "column_code", request.param("column_code"))) {
                    if (Store.str(item, "column_id").startsWith(columnId)) {
                        news.add(item);
                    }
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject item : request.pageOf(Store.newestFirst(news, "publication_date"))) {
                    items.add(information(item));
                }
                JsonObject out = Envelope.list(items);
                JsonObject push = new JsonObject();
                push.add("list", Store.array(store.where("banners", "place", "column", "column_id", columnId.isEmpty() ? "-" : columnId)));
                out.add("infopushlist", push);
                return Reply.json(out);
            }
        });

        // GET target_id, target_type (60 news, 70 activity, 80 course), page, page_size: the
        // "comments" on one item, newest first (the list at the top level).
        server.route("api2/ConsultingInfoApi/GetCommentInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(CommentApi.page(request, store)));
            }
        });

        // GET column_id, column_code, page, page_size (看点微课): the "lectures" of the column
        // grouped by course_type in first-seen order, each group with its newest courses; the
        // groups are paged.
        server.route("api2/ConsultingInfoApi/GetCourseInfoList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
                for (JsonObject lecture : store.where("lectures", "column_id", request.param("column_id"))) {
                    String type = Store.str(lecture, "course_type");
                    if (!groups.containsKey(type)) {
                        groups.put(type, new ArrayList<JsonObject>());
                    }
                    groups.get(type).add(lecture);
                }
                JsonArray result = new JsonArray();
                for (String type : request.pageOf(new ArrayList<>(groups.keySet()))) {
                    List<JsonObject> newest = Store.newestFirst(groups.get(type), "publication_date");
                    JsonArray courses = new JsonArray();
                    for (JsonObject lecture : newest.subList(0, Math.min(COURSES_PER_TYPE, newest.size()))) {
                        courses.add(course(lecture));
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("course_type", type);
                    group.add("course_info_list", courses);
                    result.add(group);
                }
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET course_sub_type, page, page_size (a course type's "more" page): its "lectures",
        // newest first, paged.
        server.route("api2/ConsultingInfoApi/GetCourseInfoListByType", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String type = request.param("course_sub_type", "");
                JsonArray result = new JsonArray();
                if (!type.isEmpty()) {
                    List<JsonObject> lectures = Store.newestFirst(store.where("lectures", "course_type", type), "publication_date");
                    for (JsonObject lecture : request.pageOf(lectures)) {
                        result.add(course(lecture));
                    }
                }
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET category_id (0: every category), column_code, search_word, page, page_size: the "activities" of the
        // category (those whose title holds the word), newest first, paged, in model/ActivityInfo's PascalCase keys.
        server.route("api2/ConsultingInfoApi/GetActivityInformationList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String category = request.param("category_id", "0");
                List<JsonObject> activities = Store.newestFirst(store.where("activities",
                        "category_id", "0".equals(category) ? null : category, "column_code", request.param("column_code")), "last_update");
                activities.retainAll(store.search("activities", request.param("search_word"), "title"));
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject activity : request.pageOf(activities)) {
                    items.add(activityInfo(activity));
                }
                return Reply.json(Envelope.list(items));
            }
        });

        // POST activityInfoId, user_name, user_phone and the form's other fields: signs the
        // logged-in user up for the activity once ("registrations" keeps every field sent).
        server.route("api2/ConsultingInfoApi/PostRegistrationActivityInfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                String activityId = request.param("activityInfoId", "");
                if ("0".equals(uid) || uid.isEmpty()) {
                    return Reply.json(Envelope.fail(4001, "请先登录"));
                }
                if (store.byId("activities", activityId) == null) {
                    return Reply.json(Envelope.fail(5002, "活动不存在"));
                }
                if (request.param("user_name", "").trim().isEmpty() || request.param("user_phone", "").trim().isEmpty()) {
                    return Reply.json(Envelope.fail(4002, "请填写姓名和联系电话"));
                }
                if (!store.where("registrations", "uid", uid, "activityInfoId", activityId).isEmpty()) {
                    return Reply.json(Envelope.fail(4003, "您已报名该活动"));
                }
                JsonObject registration = new JsonObject();
                for (Map.Entry<String, String> param : request.params().entrySet()) {
                    registration.addProperty(param.getKey(), param.getValue());
                }
                store.insert("registrations", registration);
                return Reply.json(Envelope.ok("报名成功", null));
            }
        });
    }

    /**
     * A news item in model/Information.getInformation's keys (all read with get*). Without its own
     * tmpl_no (the list row's template) an item gets the one its covers fit: 0 text only, 1 one
     * picture, 2 three pictures.
     */
    static JsonObject information(JsonObject news) {
        JsonElement value = news.get("cover");
        JsonArray covers = value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
        String template = covers.size() == 0 ? "0" : covers.size() < 3 ? "1" : "2";
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(news, "id"));
        item.addProperty("cate_id", Store.str(news, "column_id"));
        item.addProperty("tmpl_no", news.has("tmpl_no") ? Store.str(news, "tmpl_no") : template);
        for (String key : new String[]{"theme", "title", "source", "publication_date", "detail_url", "tag"}) {
            item.addProperty(key, Store.str(news, key));
        }
        item.addProperty("upvote_num", Store.num(news, "upvote_num"));
        item.addProperty("comm_num", Store.num(news, "comm_num"));
        item.add("cover", covers);
        return item;
    }

    /** A lecture in model/Information.getKdwkListAsJson's keys. */
    private static JsonObject course(JsonObject lecture) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(lecture, "id"));
        item.addProperty("cate_id", Store.str(lecture, "column_id"));
        item.addProperty("tmpl_no", lecture.has("tmpl_no") ? Store.str(lecture, "tmpl_no") : "0");
        for (String key : new String[]{"theme", "title", "source", "publication_date", "detail_url"}) {
            item.addProperty(key, Store.str(lecture, key));
        }
        item.addProperty("click_num", Store.num(lecture, "click_num"));
        item.add("cover", covers(lecture, "cover"));
        item.addProperty("select_type", Store.num(lecture, "select_type"));
        return item;
    }

    /** An activity in model/ActivityInfo's keys (all read with get*). */
    private static JsonObject activityInfo(JsonObject activity) {
        JsonObject item = new JsonObject();
        item.addProperty("Id", Store.str(activity, "id"));
        item.addProperty("Title", Store.str(activity, "title"));
        item.addProperty("Detail_Url", Store.str(activity, "detail_url"));
        item.addProperty("FileUrl", Store.str(activity, "file_url"));
        item.addProperty("LinkUrl", Store.str(activity, "link_url"));
        item.addProperty("CategoryId", Store.str(activity, "category_id"));
        item.addProperty("BrowseCount", Store.num(activity, "browse_count"));
        item.addProperty("LastUpdateDateTime", Store.str(activity, "last_update"));
        return item;
    }

    private static JsonArray covers(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
