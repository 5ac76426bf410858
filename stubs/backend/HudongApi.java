// Back-end stand-in, the activity ("hudong") host of happy valley: the event lists and banner of
// activity/hlg/NewestHdActivity (fragment/hlg/HdssBmcyFragment), the events a user published
// (ReleaseHdActivity), the rating of ZlpjActivity, and the web pages those screens open in
// NewsActivity: an event's page with its sign-up form, the page that publishes an event, and the
// sports meetups' application forms (YdybActivity). The app calls it as
// http://<host>/hudong/index.php?s=/addon/<Module>/<Ctl>/<action>&k=v; the JSON answers use E4
// ({return_code, return_msg, data}). Events are "hudong_activities" and sign-ups "hudong_signups"
// (uid, activity_id), as the user centre reads them (get_activity_by_uid).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class HudongApi {

    private static final String ACTIVITY = "hudong/addon/Activity/Activity/";
    /** activity_status: 1 sign-up not open, 2 open for sign-up, 3 not started, 4 under way, 5 over. */
    private static final String SIGN_UP_OPEN = "2";
    /** The sports meetups' forms by type (Forms/Wap/intro/type/N). */
    private static final String[] MEETUPS = {"约培训", "约教练", "约裁判", "志愿者"};

    private HudongApi() {
    }

    static void register(StubServer server) {
        // GET page_number, page_size: data.activity_list = the events, those closing sign-up last
        // first, paged.
        server.route(ACTIVITY + "get_activity_list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject data = new JsonObject();
                data.add("activity_list", Store.array(request.pageOf(Store.newestFirst(store.all("hudong_activities"), "enlist_end_time"))));
                return Reply.json(Envelope.hudong(data));
            }
        });
        // GET: data = the events shown in the banner (banner: true).
        server.route(ACTIVITY + "get_banner_list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.hudong(Store.array(store.where("hudong_activities", "banner", "true"))));
            }
        });
        // GET uuid, page_number, page_size: data = the events the user published, newest first.
        server.route(ACTIVITY + "get_release_activity_by_uid", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> mine = store.where("hudong_activities", "publisher_uid", request.param("uuid", "-"));
                return Reply.json(Envelope.hudong(Store.array(request.pageOf(Store.newestFirst(mine, "id")))));
            }
        });
        // GET: data = the units' combat rating ("org_points": org_name, point), highest first.
        server.route(ACTIVITY + "get_point_list", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                List<JsonObject> points = store.all("org_points");
                Collections.sort(points, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(Store.num(b, "point"), Store.num(a, "point"));
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject row : points) {
                    JsonObject out = new JsonObject();
                    out.addProperty("org_name", Store.str(row, "org_name"));
                    out.addProperty("point", Store.str(row, "point"));
                    data.add(out);
                }
                return Reply.json(Envelope.hudong(data));
            }
        });

        // Page (activity_link) .../detail/id/<id>&uuid=<uid>: the event and its sign-up form.
        server.route(ACTIVITY + "detail/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String route = request.route();
                JsonObject event = store.byId("hudong_activities", route.substring(route.lastIndexOf('/') + 1));
                if (event == null) {
                    return Reply.notFound(route);
                }
                String body = "<p>" + esc(Store.str(event, "activity_address")) + "</p><p>报名截止："
                        + esc(Store.str(event, "enlist_end_time")) + "</p><p>已" + Store.num(event, "number") + "报名/限"
                        + Store.num(event, "activity_content") + "人</p>"
                        + form("enlist", request, "id", Store.str(event, "id"), "姓名:name", "手机:mobile", "报名");
                return page(Store.str(event, "activity_name"), body);
            }
        });
        // POST (the sign-up form) id, uuid, name, mobile: signs the user up while the event takes
        // sign-ups and has places; the event's number goes up by one.
        server.route(ACTIVITY + "enlist", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uuid", "0");
                JsonObject event = store.byId("hudong_activities", request.param("id"));
                String refusal = uid.isEmpty() || "0".equals(uid) ? "请先登录"
                        : event == null ? "活动不存在"
                        : !SIGN_UP_OPEN.equals(Store.str(event, "activity_status")) ? "当前不在报名时间"
                        : !store.where("hudong_signups", "uid", uid, "activity_id", Store.str(event, "id")).isEmpty() ? "您已报名"
                        : Store.num(event, "activity_content") > 0 && Store.num(event, "number") >= Store.num(event, "activity_content") ? "名额已满"
                        : request.param("name", "").trim().isEmpty() ? "请填写姓名" : null;
                if (refusal != null) {
                    return page("报名", "<p>" + refusal + "</p>");
                }
                JsonObject signup = new JsonObject();
                signup.addProperty("uid", uid);
                signup.addProperty("activity_id", Store.str(event, "id"));
                signup.addProperty("name", request.param("name"));
                signup.addProperty("mobile", request.param("mobile", ""));
                store.insert("hudong_signups", signup);
                JsonObject changes = new JsonObject();
                changes.addProperty("number", Store.num(event, "number") + 1);
                store.update("hudong_activities", Store.str(event, "id"), changes);
                return page("报名", "<p>报名成功</p>");
            }
        });
        // Page release_activity_by_phone&uuid=<uid> (发布活动): GET shows the form; POST
        // activity_name, activity_address, activity_cost, enlist_end_time, activity_content (the
        // places) publishes the event as the user's, open for sign-up.
        server.route(ACTIVITY + "release_activity_by_phone", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uuid", "0");
                if (!"POST".equals(request.method())) {
                    return page("发布活动", form("release_activity_by_phone", request, null, null,
                            "活动名称:activity_name", "地点:activity_address", "费用:activity_cost",
                            "报名截止:enlist_end_time", "人数:activity_content", "发布"));
                }
                String name = request.param("activity_name", "").trim();
                if (uid.isEmpty() || "0".equals(uid) || name.isEmpty()) {
                    return page("发布活动", "<p>" + (name.isEmpty() ? "请填写活动名称" : "请先登录") + "</p>");
                }
                JsonObject event = new JsonObject();
                event.addProperty("publisher_uid", uid);
                event.addProperty("activity_name", name);
                event.addProperty("activity_address", request.param("activity_address", ""));
                event.addProperty("activity_cost", request.param("activity_cost", "0"));
                event.addProperty("enlist_end_time", request.param("enlist_end_time", ""));
                event.addProperty("activity_content", request.intParam("activity_content", 0));
                event.addProperty("activity_img", "");
                event.addProperty("number", 0);
                event.addProperty("is_news", 0);
                event.addProperty("activity_status", SIGN_UP_OPEN);
                event.addProperty("activity_hide", 0);
                JsonObject stored = store.insert("hudong_activities", event);
                JsonObject link = new JsonObject();
                link.addProperty("activity_link", "http://" + request.host() + "/hudong/index.php?s=/addon/Activity/Activity/detail/id/"
                        + Store.str(stored, "id"));
                store.update("hudong_activities", Store.str(stored, "id"), link);
                return page("发布活动", "<p>发布成功</p>");
            }
        });

        // Pages of the sports meetups: Forms/Wap/intro/type/<0..3> (约培训, 约教练, 约裁判, 志愿者)
        // with their application form, and book.html listing the four.
        server.route("hudong/addon/Forms/Wap/intro/type/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                int type = meetup(request.route().substring(request.route().lastIndexOf('/') + 1));
                if (type < 0) {
                    return Reply.notFound(request.route());
                }
                return page(MEETUPS[type], form("apply", request, "type", String.valueOf(type), "姓名:name", "手机:mobile",
                        "说明:content", "提交"));
            }
        });
        server.route("hudong/addon/Forms/Wap/book.html", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                StringBuilder links = new StringBuilder();
                for (int i = 0; i < MEETUPS.length; i++) {
                    links.append("<p><a href=\"index.php?s=/addon/Forms/Wap/intro/type/").append(i).append("&uuid=")
                            .append(esc(request.param("uuid", "0"))).append("\">").append(MEETUPS[i]).append("</a></p>");
                }
                return page("运动约吧", links.toString());
            }
        });
        // POST (a meetup form) type, uuid, name, mobile, content: keeps the application ("hudong_forms").
        server.route("hudong/addon/Forms/Wap/apply", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uuid", "0");
                int type = meetup(request.param("type", ""));
                if (uid.isEmpty() || "0".equals(uid) || type < 0 || request.param("name", "").trim().isEmpty()) {
                    return page("运动约吧", "<p>" + ("0".equals(uid) || uid.isEmpty() ? "请先登录" : "请填写姓名") + "</p>");
                }
                JsonObject application = new JsonObject();
                application.addProperty("uid", uid);
                application.addProperty("type", type);
                application.addProperty("name", request.param("name"));
                application.addProperty("mobile", request.param("mobile", ""));
                application.addProperty("content", request.param("content", ""));
                store.insert("hudong_forms", application);
                return page(MEETUPS[type], "<p>提交成功</p>");
            }
        });
    }

    private static int meetup(String type) {
        try {
            int value = Integer.parseInt(type.trim());
            return value >= 0 && value < MEETUPS.length ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A form posting to the action (on the same index.php?s= routing) with the user's uuid, one
     * hidden field when named, and the labelled inputs ("label:name"); the last string is the
     * button.
     */
    private static String form(String action, Request request, String hidden, String hiddenValue, String... fields) {
        String prefix = action.equals("apply") ? "/addon/Forms/Wap/" : "/addon/Activity/Activity/";
        StringBuilder out = new StringBuilder("<form method=\"post\" action=\"index.php?s=" + prefix + action + "\">");
        out.append("<input type=\"hidden\" name=\"uuid\" value=\"").append(esc(request.param("uuid", "0"))).append("\">");
        if (hidden != null) {
            out.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"").append(esc(hiddenValue)).append("\">");
        }
        for (int i = 0; i < fields.length - 1; i++) {
            String[] field = fields[i].split(":");
            out.append("<p>").append(field[0]).append(" <input name=\"").append(field[1]).append("\"></p>");
        }
        return out.append("<button type=\"submit\">").append(fields[fields.length - 1]).append("</button></form>").toString();
    }

    private static Reply page(String title, String body) {
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
