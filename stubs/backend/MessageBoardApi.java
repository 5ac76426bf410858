// Back-end stand-in, the message board 留言板 (MessageBoardApi): the hot questions, asking the union
// a question, the user's own questions with their answers ("questions": uid, type, question,
// create_time, answer, is_reply, is_hot), and the board's second tab, its information list (the
// "news" of column 7002, code 70, which ConsultingInfoApi/GetConsultingInfoList serves).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageBoardApi {

    /** Not logged in. */
    static final int NO_USER = 4001;
    /** A missing or wrong value. */
    static final int REFUSED = 5001;

    /** Question types 0 (其他) to 8 (工社活动咨询), as model/my/MyQuestionModel names them. */
    private static final int LAST_TYPE = 8;

    private MessageBoardApi() {
    }

    static void register(StubServer server) {
        // GET: the "questions" marked hot, newest first.
        server.route("api2/MessageBoardApi/QueryHotQuestionList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.ok(list(store.where("questions", "is_hot", "true"))));
            }
        });

        // POST type, content, uid: keeps the user's question, not yet answered.
        server.route("api2/MessageBoardApi/OnlineMessage", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                int type = request.intParam("type", -1);
                String content = request.param("content", "").trim();
                if (uid.isEmpty() || "0".equals(uid)) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                if (type < 0 || type > LAST_TYPE) {
                    return Reply.json(Envelope.fail(REFUSED, "请选择问题类型"));
                }
                if (content.isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "请填写问题内容"));
                }
                JsonObject question = new JsonObject();
                question.addProperty("uid", uid);
                question.addProperty("type", type);
                question.addProperty("question", content);
                question.addProperty("create_time", Store.now());
                question.addProperty("answer", "");
                question.addProperty("is_reply", false);
                question.addProperty("is_hot", false);
                store.insert("questions", question);
                return Reply.json(Envelope.fail(Envelope.OK, "提交成功"));
            }
        });

        // GET pageindex, pagesize (0: all), uid: the user's questions, newest first, with their
        // answers.
        server.route("api2/MessageBoardApi/QueryMyQuestionList", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                if (uid.isEmpty() || "0".equals(uid)) {
                    return Reply.json(Envelope.fail(NO_USER, "请先登录"));
                }
                List<JsonObject> mine = store.where("questions", "uid", uid);
                return Reply.json(Envelope.ok(list(request.intParam("pagesize", 0) > 0 ? request.pageOf(
                        Store.newestFirst(mine, "create_time")) : mine)));
            }
        });
    }

    /** {"list":[question...]} newest first, in MyQuestionModel.getQuestion's keys (all read with get*). */
    private static JsonObject list(List<JsonObject> questions) {
        JsonArray list = new JsonArray();
        for (JsonObject question : Store.newestFirst(questions, "create_time")) {
            JsonObject item = new JsonObject();
            item.addProperty("question", Store.str(question, "question"));
            item.addProperty("type", Store.num(question, "type"));
            item.addProperty("create_time", Store.str(question, "create_time"));
            item.addProperty("answer", Store.str(question, "answer"));
            item.addProperty("is_reply", "true".equals(Store.str(question, "is_reply")));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }
}
