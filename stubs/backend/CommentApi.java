// Back-end stand-in, comments (api/comment/*, saved by the detail page and the comment screen,
// activity/common/CommonCommentActivity): "comments" rows with target_id, target_type, uid and
// the keys of model/common/CommentModel.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CommentApi {

    /** E1 code of a refused write (not logged in, nothing to say). */
    private static final int REFUSED = 5001;

    private CommentApi() {
    }

    static void register(StubServer server) {
        // GET target_id, target_type, page, page_size: as ConsultingInfoApi/GetCommentInfoList.
        server.route("api/comment/querylist", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                return Reply.json(Envelope.list(page(request, store)));
            }
        });
        // POST target_id, target_type, content, reply_id?, uid: stores the user's comment (a reply
        // quotes the comment it answers).
        server.route("api/comment/save", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                String content = request.param("content", "").trim();
                if ("0".equals(uid) || uid.isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "请先登录"));
                }
                if (content.isEmpty() || request.param("target_id", "").isEmpty()) {
                    return Reply.json(Envelope.fail(REFUSED, "评论内容不能为空"));
                }
                JsonObject user = store.byId("users", uid);
                JsonObject row = new JsonObject();
                row.addProperty("target_id", request.param("target_id"));
                row.addProperty("target_type", request.param("target_type", ""));
                row.addProperty("uid", uid);
                row.addProperty("comm_uname", user == null ? "用户" + uid : Store.str(user, "nick_name"));
                row.addProperty("comm_uavatar", user == null ? "" : Store.str(user, "head_img_url"));
                row.addProperty("comm_content", content);
                row.addProperty("comm_time", Store.now("yyyy-MM-dd HH:mm:ss"));
                row.addProperty("upvote_num", 0);
                JsonObject replied = store.byId("comments", request.param("reply_id"));
                if (replied != null) {
                    row.addProperty("reply_id", Store.str(replied, "id"));
                    row.addProperty("reply_uname", Store.str(replied, "comm_uname"));
                    row.addProperty("reply_content", Store.str(replied, "comm_content"));
                }
                store.insert("comments", row);
                return Reply.json(Envelope.fail(Envelope.OK, "评论成功"));
            }
        });
    }

    /** The page of comments on target_id/target_type, newest first. */
    static List<JsonObject> page(Request request, Store store) {
        List<JsonObject> rows = store.where("comments", "target_id", request.param("target_id", "-"),
                "target_type", request.param("target_type", "-"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject stored : request.pageOf(Store.newestFirst(rows, "comm_time"))) {
            JsonObject row = stored.deepCopy();
            row.remove("uid");
            row.remove("target_id");
            row.remove("target_type");
            out.add(row);
        }
        return out;
    }
}
