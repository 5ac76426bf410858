// Back-end stand-in, PublicWelfareApi (公益乐学): the course list with what the user booked, the
// teaching points, addresses and courses of a personal booking, the bookings of a company or a
// person, and the applications of volunteer teachers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PublicWelfareApi {

    private PublicWelfareApi() {
    }

    static void register(StubServer server) {
        // GET pageindex, page_size, uid: the "gylx_courses", newest first, split into those the
        // user booked ("gylx_bookings", as a company or a person) and the others; each list paged.
        server.route("api2/PublicWelfareApi/QueryCourseList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                List<JsonObject> attend = new ArrayList<>();
                List<JsonObject> noAttend = new ArrayList<>();
                for (JsonObject course : Store.newestFirst(store.all("gylx_courses"), "published_date")) {
                    boolean booked = !"0".equals(uid)
                            && !store.where("gylx_bookings", "uid", uid, "course_id", Store.str(course, "id")).isEmpty();
                    (booked ? attend : noAttend).add(course);
                }
                JsonObject result = new JsonObject();
                result.add("attend_list", courses(request.pageOf(attend)));
                result.add("noattend_list", courses(request.pageOf(noAttend)));
                return Reply.json(Envelope.ok(result));
            }
        });

        // GET: the "teaching_points" as {id, name}.
        server.route("api2/PublicWelfareApi/QueryTeachingPoint", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.ok(idNames(store.all("teaching_points"))));
            }
        });

        // GET pointId: the "teaching_addresses" of that point as {id, name}.
        server.route("api2/PublicWelfareApi/QueryTeachingAddressList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String point = request.param("pointId", "");
                List<JsonObject> addresses = point.isEmpty() ? new ArrayList<JsonObject>()
                        : store.where("teaching_addresses", "point_id", point);
                return Reply.json(Envelope.ok(idNames(addresses)));
            }
        });

        // GET pointId, addressId: the "gylx_courses" given at that point and address as
        // {id, name = title}.
        server.route("api2/PublicWelfareApi/QueryCourseListByPointIdAndAddressId", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonArray result = new JsonArray();
                for (JsonObject course : coursesAt(store, request.param("pointId", ""), request.param("addressId", ""))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.num(course, "id"));
                    item.addProperty("name", Store.str(course, "title"));
                    result.add(item);
                }
                return Reply.json(Envelope.ok(result));
            }
        });

        // POST teaching_pointid, teaching_addressid, course_id, course_name, teaching_address,
        // applicant_name, applicant_mobile: a person books a course given at that point and
        // address.
        server.route("api2/PublicWelfareApi/PersonalBespeak", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String courseId = request.param("course_id", "");
                boolean offered = false;
                for (JsonObject course : coursesAt(store, request.param("teaching_pointid", ""), request.param("teaching_addressid", ""))) {
                    offered |= Store.str(course, "id").equals(courseId);
                }
                if (!offered) {
                    return Reply.json(Envelope.fail(5002, "该教学点没有此课程"));
                }
                if (blank(request, "applicant_name") || blank(request, "applicant_mobile")) {
                    return Reply.json(Envelope.fail(4002, "请填写姓名和手机号"));
                }
                return book(request, store, "personal", courseId);
            }
        });

        // POST course_id, course_name, company_name, intention_date, intention_hour,
        // teaching_location, mobile, join_count, company_area, contacts_name and the optional
        // course_component, intentional_content, additional_services: a company books a course.
        server.route("api2/PublicWelfareApi/EnterpriseBespeak", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String courseId = request.param("course_id", "");
                if (store.byId("gylx_courses", courseId) == null) {
                    return Reply.json(Envelope.fail(5002, "课程不存在"));
                }
                for (String required : new String[]{"company_name", "mobile", "join_count", "contacts_name"}) {
                    if (blank(request, required)) {
                        return Reply.json(Envelope.fail(4002, "请填写完整的预约信息"));
                    }
                }
                return book(request, store, "enterprise", courseId);
            }
        });

        // POST the volunteer teacher's form (apply_name, idcard, mobile, ...): kept in
        // "teacher_applications"; one application per ID card number.
        server.route("api2/PublicWelfareApi/TeacherRecruitApply", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                if (blank(request, "apply_name") || blank(request, "idcard") || blank(request, "mobile")) {
                    return Reply.json(Envelope.fail(4002, "请填写姓名、身份证号和手机号码"));
                }
                if (!store.where("teacher_applications", "idcard", request.param("idcard")).isEmpty()) {
                    return Reply.json(Envelope.fail(4003, "该身份证号已提交过申请"));
                }
                store.insert("teacher_applications", fields(request));
                return Reply.json(Envelope.ok("提交成功", null));
            }
        });
    }

    /** Keeps the booking of the user (once per course and user) with every field sent. */
    private static Reply book(Request request, Store store, String kind, String courseId) {
        String uid = request.param("uid", "0");
        if (!"0".equals(uid) && !store.where("gylx_bookings", "uid", uid, "course_id", courseId).isEmpty()) {
            return Reply.json(Envelope.fail(4003, "您已预约过该课程"));
        }
        JsonObject booking = fields(request);
        booking.addProperty("kind", kind);
        store.insert("gylx_bookings", booking);
        return Reply.json(Envelope.ok("预约成功", null));
    }

    private static List<JsonObject> coursesAt(Store store, String point, String address) {
        if (point.isEmpty() || address.isEmpty()) {
            return new ArrayList<>();
        }
        return store.where("gylx_courses", "point_id", point, "address_id", address);
    }

    /** Courses in model/Information.getCourceInformation's keys (cid read with getInt). */
    private static JsonArray courses(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject course : items) {
            JsonObject item = new JsonObject();
            item.addProperty("cid", Store.num(course, "id"));
            item.addProperty("id", Store.str(course, "id"));
            for (String key : new String[]{"title", "img_url", "published_date", "url", "area"}) {
                item.addProperty(key, Store.str(course, key));
            }
            item.addProperty("is_new", "true".equals(Store.str(course, "is_new")));
            out.add(item);
        }
        return out;
    }

    private static JsonArray idNames(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject row : items) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Store.num(row, "id"));
            item.addProperty("name", Store.str(row, "name"));
            out.add(item);
        }
        return out;
    }

    private static JsonObject fields(Request request) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            out.addProperty(param.getKey(), param.getValue());
        }
        return out;
    }

    private static boolean blank(Request request, String name) {
        return request.param(name, "").trim().isEmpty();
    }
}
