// Back-end stand-in, friends circle (TeamGroupApi, notes/backend.md §4.8): groups and their types,
// membership and join requests, the topics, activities and surveys posted in a group (one
// collection "team_infos", info_type 1 topic / 2 activity / 3 survey), survey options and votes,
// activity sign-ups, comments, likes and collects, and what a user browsed. Uploaded pictures are
// kept in the store and served back by FileApi. The flags follow what each screen reads: is_leader,
// is_member and user_votestatus are 0 for "yes", is_joined is 1 for "joined".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TeamGroupApi {

    /** A refusal (not logged in, not allowed, a wrong value): the app shows return_msg. */
    static final int REFUSED = 2002;
    /** Operation codes of TeamMemberOperateResult (WebUtils.SUCCESS_ZAN ...). */
    static final int LIKED = 2009, UNLIKED = 2010, COLLECTED = 2011, UNCOLLECTED = 2012;
    /** Groups of a type shown on the circles page. */
    private static final int HOT_PER_TYPE = 3;
    /** Signed-up users shown on an activity's page. */
    private static final int USERS_ON_DETAIL = 8;

    private TeamGroupApi() {
    }

    /** Handles a request of one route; the store is locked for the whole answer. */
    private abstract static class Route implements Endpoint {
        @Override
        public Reply handle(Request request, Store store) throws Exception {
            synchronized (store) {
                return Reply.json(answer(request, store, request.param("uid", "0")));
            }
        }

        abstract JsonObject answer(Request request, Store store, String uid) throws Exception;
    }

    static void register(StubServer server) {
        String api = "api2/TeamGroupApi/";

        // GET: the user's groups, and per group type its first groups.
        server.route(api + "QueryTeamIndexNewData", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonArray hot = new JsonArray();
                for (JsonObject type : store.all("team_types")) {
                    List<JsonObject> groups = store.where("team_groups", "group_type", Store.str(type, "id"));
                    if (groups.isEmpty()) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("type_id", Store.str(type, "id"));
                    item.addProperty("type_img_url", Store.str(type, "type_img_url"));
                    item.add("team_list", teams(store, groups.subList(0, Math.min(HOT_PER_TYPE, groups.size())), uid));
                    hot.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("my_team_list", teams(store, myGroups(store, uid), uid));
                result.add("carefully_chosen_list", hot);
                return Envelope.ok(result);
            }
        });
        // GET grouptype, page, page_size: the groups of a type.
        server.route(api + "QueryTeamList", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                List<JsonObject> groups = store.where("team_groups", "group_type", request.param("grouptype", ""));
                return Envelope.ok(teams(store, request.pageOf(groups), uid));
            }
        });
        // GET page, page_size: the groups the user leads or belongs to.
        server.route(api + "QueryMyTeamList", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                return Envelope.ok(teams(store, request.pageOf(myGroups(store, uid)), uid));
            }
        });
        // GET title, page, page_size: groups whose name holds the words.
        server.route(api + "QuerySearchList", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonArray list = new JsonArray();
                for (JsonObject group : request.pageOf(store.search("team_groups", request.param("title"), "group_name"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("group_id", Store.num(group, "id"));
                    item.addProperty("group_name", Store.str(group, "group_name"));
                    item.addProperty("group_head", Store.str(group, "group_img_url"));
                    item.addProperty("is_joined", isMember(store, group, uid) ? 1 : 0);
                    item.addProperty("group_remaks", Store.str(group, "group_introduce"));
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("team_list", list);
                return Envelope.ok(result);
            }
        });
        // GET group_id [, team_info_type, page, page_size]: the group's page (the user's role and
        // the group), or one page of its topics / activities / surveys, pinned ones first.
        server.route(api + "QueryTeamGroupInfoVo", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (group == null) {
                    return Envelope.fail(REFUSED, "小组不存在");
                }
                JsonObject result = new JsonObject();
                String infoType = request.param("team_info_type");
                if (infoType == null || infoType.isEmpty()) {
                    result.addProperty("is_leader", isLeader(group, uid) ? 0 : 1);
                    result.addProperty("is_member", isMember(store, group, uid) ? 0 : 1);
                    result.addProperty("apply_count", store.where("team_applies", "group_id", Store.str(group, "id"), "status", "0").size());
                    result.add("team_info", team(store, group, uid));
                    return Envelope.ok(result);
                }
                List<JsonObject> infos = visible(store, group, uid,
                        store.where("team_infos", "group_id", Store.str(group, "id"), "info_type", infoType));
                Collections.sort(infos, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Boolean.compare(Boolean.TRUE.toString().equals(Store.str(b, "is_top")),
                                Boolean.TRUE.toString().equals(Store.str(a, "is_top")));
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject info : request.pageOf(infos)) {
                    JsonObject user = user(store, Store.str(info, "member_id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("info_code", Store.str(info, "id"));
                    item.addProperty("info_title", Store.str(info, "title"));
                    item.add("img_list", imgs(info));
                    item.addProperty("member_heard_img", Store.str(user, "member_head"));
                    item.addProperty("member_name", Store.str(user, "member_name"));
                    item.addProperty("info_date_str", Store.str(info, "publish_date"));
                    item.addProperty("upote_nums", count(store, info, "1"));
                    list.add(item);
                }
                result.add("team_group_info_list", list);
                return Envelope.ok(result);
            }
        });
        // GET group_id [, serach_membername]: the leader and the other members (named like the words).
        server.route(api + "QueryTeamGroupMenber", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (group == null) {
                    return Envelope.fail(REFUSED, "小组不存在");
                }
                String words = request.param("serach_membername", "");
                JsonArray members = new JsonArray();
                JsonObject leader = null;
                for (JsonObject membership : store.where("team_members", "group_id", Store.str(group, "id"))) {
                    JsonObject user = user(store, Store.str(membership, "member_id"));
                    user.addProperty("join_date_str", Store.str(membership, "join_date"));
                    if (isLeader(group, Store.str(membership, "member_id"))) {
                        leader = user;
                    } else if (Store.str(user, "member_name").contains(words)) {
                        members.add(user);
                    }
                }
                JsonObject result = new JsonObject();
                if (leader != null) {
                    result.add("leader_memberinfo", leader);
                }
                result.add("member_list", members);
                return Envelope.ok(result);
            }
        });
        // GET: the group types a new group can take.
        server.route(api + "QueryTeamGroupTypeVo", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonArray types = new JsonArray();
                for (JsonObject type : store.all("team_types")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.num(type, "id"));
                    item.addProperty("name", Store.str(type, "name"));
                    types.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("teamtype_list", types);
                return Envelope.ok(result);
            }
        });
        // POST multipart group_name, group_type, group_introduce, head_ship, work_unit,
        // public_type (0 anyone joins, 1 by request), file: a new group led by the user.
        server.route(api + "CreateTeamGroup", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                if (!loggedIn(uid)) {
                    return Envelope.fail(REFUSED, "请先登录");
                }
                String name = request.param("group_name", "").trim();
                if (name.isEmpty() || store.byId("team_types", request.param("group_type")) == null) {
                    return Envelope.fail(REFUSED, "请填写小组名称和类型");
                }
                if (!store.where("team_groups", "group_name", name).isEmpty()) {
                    return Envelope.fail(REFUSED, "小组名称已存在");
                }
                Upload img = request.file("file");
                JsonObject group = new JsonObject();
                group.addProperty("group_name", name);
                group.addProperty("group_type", request.param("group_type"));
                group.addProperty("public_type", request.intParam("public_type", 0));
                group.addProperty("group_introduce", request.param("group_introduce", ""));
                group.addProperty("work_unit", request.param("work_unit", ""));
                group.addProperty("head_ship", request.param("head_ship", ""));
                group.addProperty("group_img_url", img == null ? "" : request.serverUrl("files/" + store.saveFile(img)));
                group.addProperty("leader_id", uid);
                group.addProperty("create_time", Store.now());
                group = store.insert("team_groups", group);
                addMember(store, Store.str(group, "id"), uid);
                return Envelope.fail(Envelope.OK, "创建成功");
            }
        });
        // POST group_id [, apply_reason]: joins an open group at once, or asks the leader.
        server.route(api + "ApplyForGroup", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (!loggedIn(uid) || group == null) {
                    return Envelope.fail(REFUSED, group == null ? "小组不存在" : "请先登录");
                }
                String groupId = Store.str(group, "id");
                if (isMember(store, group, uid)) {
                    return Envelope.fail(REFUSED, "您已是小组成员");
                }
                if (Store.num(group, "public_type") == 0) {
                    addMember(store, groupId, uid);
                    return Envelope.fail(Envelope.OK, "加入成功");
                }
                if (!store.where("team_applies", "group_id", groupId, "apply_user_id", uid, "status", "0").isEmpty()) {
                    return Envelope.fail(REFUSED, "您已申请，请等待审核");
                }
                JsonObject apply = new JsonObject();
                apply.addProperty("group_id", groupId);
                apply.addProperty("apply_user_id", uid);
                apply.addProperty("apply_reason", request.param("apply_reason", ""));
                apply.addProperty("status", 0);
                apply.addProperty("apply_time", Store.now());
                store.insert("team_applies", apply);
                return Envelope.fail(Envelope.OK, "申请已提交");
            }
        });
        // POST group_id, exit_memberid: a member leaves; the leader leaving dissolves the group.
        server.route(api + "ExitTeamGroup", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                String member = request.param("exit_memberid", "");
                if (group == null || !member.equals(uid) || !isMember(store, group, uid)) {
                    return Envelope.fail(REFUSED, "不是小组成员");
                }
                String groupId = Store.str(group, "id");
                if (isLeader(group, uid)) {
                    store.remove("team_groups", "id", groupId);
                    store.remove("team_members", "group_id", groupId);
                    store.remove("team_applies", "group_id", groupId);
                    return Envelope.fail(Envelope.OK, "小组已解散");
                }
                store.remove("team_members", "group_id", groupId, "member_id", uid);
                return Envelope.fail(Envelope.OK, "已退出小组");
            }
        });
        // POST group_id, exit_memberids ("12,34"): the leader removes members.
        server.route(api + "DeleteTeamMembers", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (group == null || !isLeader(group, uid)) {
                    return Envelope.fail(REFUSED, "只有组长可以删除成员");
                }
                int removed = 0;
                for (String member : request.param("exit_memberids", "").split(",")) {
                    if (!member.trim().isEmpty() && !isLeader(group, member.trim())) {
                        removed += store.remove("team_members", "group_id", Store.str(group, "id"), "member_id", member.trim());
                    }
                }
                return removed == 0 ? Envelope.fail(REFUSED, "请选择要删除的小组成员")
                        : Envelope.fail(Envelope.OK, "已删除" + removed + "名成员");
            }
        });
        // POST group_id, info_codes (a JSON array), info_type, operate_type (1 pin, 2 delete): the
        // leader pins or deletes posts of the group.
        server.route(api + "TeamLeaderOperateInfo", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (group == null || !isLeader(group, uid)) {
                    return Envelope.fail(REFUSED, "只有组长可以编辑");
                }
                String operate = request.param("operate_type", "");
                JsonArray codes = JsonParser.parseString(request.param("info_codes", "[]")).getAsJsonArray();
                for (JsonElement code : codes) {
                    JsonObject info = info(store, Store.str(group, "id"), request.param("info_type"), code.getAsString());
                    if (info == null) {
                        continue;
                    }
                    if ("2".equals(operate)) {
                        store.remove("team_infos", "id", Store.str(info, "id"));
                    } else {
                        JsonObject pin = new JsonObject();
                        pin.addProperty("is_top", true);
                        store.update("team_infos", Store.str(info, "id"), pin);
                    }
                }
                return Envelope.fail(Envelope.OK, "2".equals(operate) ? "删除成功" : "置顶成功");
            }
        });
        // GET group_id, type (0 waiting, 1 agreed, 2 refused), page, page_size: the leader's requests.
        server.route(api + "GetTeamApplyList", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                if (group == null || !isLeader(group, uid)) {
                    return Envelope.fail(REFUSED, "只有组长可以审核");
                }
                JsonArray list = new JsonArray();
                List<JsonObject> applies = Store.newestFirst(store.where("team_applies", "group_id",
                        Store.str(group, "id"), "status", request.param("type", "0")), "apply_time");
                for (JsonObject apply : request.pageOf(applies)) {
                    JsonObject user = user(store, Store.str(apply, "apply_user_id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("apply_id", Store.str(apply, "id"));
                    item.addProperty("group_id", Store.str(apply, "group_id"));
                    item.addProperty("apply_user_id", Store.num(apply, "apply_user_id"));
                    item.addProperty("member_name", Store.str(user, "member_name"));
                    item.addProperty("member_head", Store.str(user, "member_head"));
                    item.addProperty("apply_reason", Store.str(apply, "apply_reason"));
                    item.addProperty("apply_date_str", Store.str(apply, "apply_time").split(" ")[0]);
                    item.addProperty("apply_time_str", Store.str(apply, "apply_time"));
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("apply_list", list);
                return Envelope.ok(result);
            }
        });
        // POST group_id, apply_id, apply_user_id, audit_type (1 agree, 2 refuse).
        server.route(api + "AuditTeamApplyMember", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject group = store.byId("team_groups", request.param("group_id"));
                JsonObject apply = store.byId("team_applies", request.param("apply_id"));
                String audit = request.param("audit_type", "");
                if (group == null || !isLeader(group, uid) || apply == null
                        || !Store.str(apply, "group_id").equals(Store.str(group, "id"))) {
                    return Envelope.fail(REFUSED, "只有组长可以审核");
                }
                if (Store.num(apply, "status") != 0 || !("1".equals(audit) || "2".equals(audit))) {
                    return Envelope.fail(REFUSED, "该申请已处理");
                }
                JsonObject status = new JsonObject();
                status.addProperty("status", Integer.parseInt(audit));
                store.update("team_applies", Store.str(apply, "id"), status);
                if ("1".equals(audit) && !isMember(store, group, Store.str(apply, "apply_user_id"))) {
                    addMember(store, Store.str(group, "id"), Store.str(apply, "apply_user_id"));
                }
                return Envelope.fail(Envelope.OK, "1".equals(audit) ? "已同意" : "已拒绝");
            }
        });
        // POST multipart group_id, topic_title, topic_content, public_type, file0..n.
        server.route(api + "CreateTopic", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject info = newInfo(request, store, uid, 1, "topic_title", "topic_content");
                return info.has("return_code") ? info : Envelope.fail(Envelope.OK, "发布成功");
            }
        });
        // POST multipart group_id, subject, content, address, start_date, ovar_date (the end),
        // end_date (the sign-up deadline), reg_count, public_type, file0..n.
        server.route(api + "CreateActivity", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                if (request.intParam("reg_count", 0) <= 0) {
                    return Envelope.fail(REFUSED, "请填写人数限制");
                }
                JsonObject info = newInfo(request, store, uid, 2, "subject", "content");
                if (info.has("return_code")) {
                    return info;
                }
                JsonObject more = new JsonObject();
                for (String key : new String[]{"address", "start_date", "ovar_date", "end_date"}) {
                    more.addProperty(key, request.param(key, ""));
                }
                more.addProperty("reg_count", request.intParam("reg_count", 0));
                more.addProperty("look_nums", 0);
                store.update("team_infos", Store.str(info, "id"), more);
                return Envelope.fail(Envelope.OK, "发布成功");
            }
        });
        // POST multipart group_id, vote_title, vote_content, vote_type (0 single, 1 multiple),
        // public_type, file0..n, and vote_code when the survey was sent before (then it is updated).
        server.route(api + "CreateTeamVote", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                String code = request.param("vote_code", "");
                JsonObject info;
                if (code.isEmpty()) {
                    info = newInfo(request, store, uid, 3, "vote_title", "vote_content");
                    if (info.has("return_code")) {
                        return info;
                    }
                } else {
                    info = info(store, request.param("group_id"), "3", code);
                    if (info == null || !Store.str(info, "member_id").equals(uid)) {
                        return Envelope.fail(REFUSED, "调查不存在");
                    }
                    JsonObject changes = new JsonObject();
                    changes.addProperty("title", request.param("vote_title", ""));
                    changes.addProperty("content", request.param("vote_content", ""));
                    changes.addProperty("public_type", request.intParam("public_type", 0));
                    if (!request.files().isEmpty()) {
                        changes.add("imgs", saveImages(request, store));
                    }
                    info = store.update("team_infos", code, changes);
                }
                JsonObject type = new JsonObject();
                type.addProperty("vote_type", request.intParam("vote_type", 0));
                store.update("team_infos", Store.str(info, "id"), type);
                JsonObject result = voteDetails(store, info);
                return Envelope.ok("发布成功", result);
            }
        });
        // POST multipart group_id, vote_code, vote_detail_title, file0..n [, vote_detail_code to edit].
        server.route(api + "CreateVoteDetail", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject vote = info(store, request.param("group_id"), "3", request.param("vote_code"));
                String title = request.param("vote_detail_title", "").trim();
                if (vote == null || !Store.str(vote, "member_id").equals(uid) || title.isEmpty()) {
                    return Envelope.fail(REFUSED, vote == null ? "请先发布调查" : "请填写调查结果");
                }
                JsonObject option = new JsonObject();
                option.addProperty("title", title);
                if (!request.files().isEmpty()) {
                    option.add("imgs", saveImages(request, store));
                }
                String detailCode = request.param("vote_detail_code", "");
                if (detailCode.isEmpty()) {
                    option.addProperty("vote_code", Store.str(vote, "id"));
                    store.insert("team_vote_options", option);
                } else if (store.update("team_vote_options", detailCode, option) == null) {
                    return Envelope.fail(REFUSED, "调查结果不存在");
                }
                return Envelope.fail(Envelope.OK, "保存成功");
            }
        });
        // GET group_id, vote_code: the options of a survey being written.
        server.route(api + "TeamVodeDetailByCode", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject vote = info(store, request.param("group_id"), "3", request.param("vote_code"));
                return vote == null ? Envelope.fail(REFUSED, "调查不存在") : Envelope.ok(voteDetails(store, vote));
            }
        });
        // GET group_id, info_code, page, page_size: a topic with one page of its comments.
        server.route(api + "QueryTeamTopicDetail", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                return detail(request, store, uid, "1");
            }
        });
        // GET group_id, info_code [, page, page_size]: an activity (its page counts a look).
        server.route(api + "QueryTeamActiveDetail", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                return detail(request, store, uid, "2");
            }
        });
        // GET group_id, info_code: a survey with its options and votes.
        server.route(api + "QueryVoteActiveDetail", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                return detail(request, store, uid, "3");
            }
        });
        // POST group_id, vote_code, option_results (repeated): the user's vote, once.
        server.route(api + "SaveVoteResult", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject vote = info(store, request.param("group_id"), "3", request.param("vote_code"));
                List<String> chosen = request.params("option_results");
                if (!loggedIn(uid) || vote == null) {
                    return Envelope.fail(REFUSED, vote == null ? "调查不存在" : "请先登录");
                }
                if (!store.where("team_votes", "vote_code", Store.str(vote, "id"), "uid", uid).isEmpty()) {
                    return Envelope.fail(REFUSED, "您已参与过该调查");
                }
                if (chosen.isEmpty() || (Store.num(vote, "vote_type") == 0 && chosen.size() > 1)) {
                    return Envelope.fail(REFUSED, chosen.isEmpty() ? "请选择调查结果" : "该调查只能选择一项");
                }
                for (String option : chosen) {
                    if (store.where("team_vote_options", "id", option, "vote_code", Store.str(vote, "id")).isEmpty()) {
                        return Envelope.fail(REFUSED, "调查结果不存在");
                    }
                }
                for (String option : chosen) {
                    JsonObject cast = new JsonObject();
                    cast.addProperty("vote_code", Store.str(vote, "id"));
                    cast.addProperty("option_code", option);
                    cast.addProperty("uid", uid);
                    store.insert("team_votes", cast);
                }
                return Envelope.fail(Envelope.OK, "提交成功");
            }
        });
        // POST group_id, active_code: signs the user up, until the deadline or the limit.
        server.route(api + "JoinTeamActive", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject active = info(store, request.param("group_id"), "2", request.param("active_code"));
                if (!loggedIn(uid) || active == null) {
                    return Envelope.fail(REFUSED, active == null ? "活动不存在" : "请先登录");
                }
                if (signStatus(store, active, uid) == 0) {
                    return Envelope.fail(REFUSED, "报名已结束或您已报名");
                }
                JsonObject signUp = new JsonObject();
                signUp.addProperty("active_code", Store.str(active, "id"));
                signUp.addProperty("uid", uid);
                signUp.addProperty("join_date", Store.now());
                store.insert("team_active_users", signUp);
                return Envelope.fail(Envelope.OK, "报名成功");
            }
        });
        // GET group_id, active_code, page, page_size: who signed up.
        server.route(api + "QueryTeamActiveUserList", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject active = info(store, request.param("group_id"), "2", request.param("active_code"));
                if (active == null) {
                    return Envelope.fail(REFUSED, "活动不存在");
                }
                JsonObject result = new JsonObject();
                result.add("active_users", signedUp(store, active, request.pageOf(
                        store.where("team_active_users", "active_code", Store.str(active, "id")))));
                return Envelope.ok(result);
            }
        });
        // POST group_id, info_code, info_type, comment_content [, reply_code].
        server.route(api + "SaveComment", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonObject info = info(store, request.param("group_id"), request.param("info_type"), request.param("info_code"));
                String content = request.param("comment_content", "").trim();
                if (!loggedIn(uid) || info == null || content.isEmpty()) {
                    return Envelope.fail(REFUSED, !loggedIn(uid) ? "请先登录" : info == null ? "内容不存在" : "评论内容不能为空");
                }
                String reply = request.param("reply_code", "");
                if (!reply.isEmpty() && store.where("team_comments", "id", reply, "info_code", Store.str(info, "id")).isEmpty()) {
                    return Envelope.fail(REFUSED, "回复的评论不存在");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("group_id", Store.str(info, "group_id"));
                comment.addProperty("info_code", Store.str(info, "id"));
                comment.addProperty("member_id", uid);
                comment.addProperty("content", content);
                comment.addProperty("reply_code", reply);
                comment.addProperty("comment_time", Store.now());
                store.insert("team_comments", comment);
                return Envelope.fail(Envelope.OK, "评论成功");
            }
        });
        // POST group_id, info_code, info_type (1 topic, 2 activity, 3 survey, 4 comment),
        // operate_type (1 like, 2 collect): switches the user's like or collect.
        server.route(api + "TeamMemberOperateResult", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                String infoType = request.param("info_type", "");
                String code = request.param("info_code", "");
                String operate = request.param("operate_type", "");
                boolean exists = "4".equals(infoType) ? store.byId("team_comments", code) != null
                        : info(store, request.param("group_id"), infoType, code) != null;
                if (!loggedIn(uid) || !exists || !("1".equals(operate) || "2".equals(operate))) {
                    return Envelope.fail(REFUSED, !loggedIn(uid) ? "请先登录" : "内容不存在");
                }
                String[] key = {"info_type", infoType, "info_code", code, "operate_type", operate, "uid", uid};
                boolean like = "1".equals(operate);
                if (store.remove("team_operations", key) > 0) {
                    return Envelope.fail(like ? UNLIKED : UNCOLLECTED, like ? "取消点赞" : "取消收藏");
                }
                JsonObject op = new JsonObject();
                for (int i = 0; i < key.length; i += 2) {
                    op.addProperty(key[i], key[i + 1]);
                }
                op.addProperty("date", Store.now());
                store.insert("team_operations", op);
                return Envelope.fail(like ? LIKED : COLLECTED, like ? "点赞成功" : "收藏成功");
            }
        });
        // GET page, page_size: the newest topics the user may read.
        server.route(api + "QueryQueryNewestTopic", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                List<JsonObject> topics = new ArrayList<>();
                for (JsonObject topic : store.where("team_infos", "info_type", "1")) {
                    JsonObject group = store.byId("team_groups", Store.str(topic, "group_id"));
                    if (group != null && !visible(store, group, uid, Arrays.asList(topic)).isEmpty()) {
                        topics.add(topic);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("newest_topic_tist", topicList(store, request.pageOf(Store.newestFirst(topics, "publish_date"))));
                return Envelope.ok(result);
            }
        });
        // GET page, page_size: the topics the user posted.
        server.route(api + "QueryMyTopic", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                List<JsonObject> mine = Store.newestFirst(store.where("team_infos", "info_type", "1", "member_id", uid), "publish_date");
                JsonObject result = new JsonObject();
                result.add("my_topic_list", loggedIn(uid) ? topicList(store, request.pageOf(mine)) : new JsonArray());
                return Envelope.ok(result);
            }
        });
        // GET page, page_size: what the user opened last, newest first.
        server.route(api + "QueryLatelyBrowseVo", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonArray list = new JsonArray();
                for (JsonObject seen : request.pageOf(Store.newestFirst(store.where("team_browse", "uid", uid), "last_date"))) {
                    JsonObject info = store.byId("team_infos", Store.str(seen, "info_code"));
                    if (info == null || !loggedIn(uid)) {
                        continue;
                    }
                    JsonObject item = infoItem(store, info, "info_img_url", "group_img");
                    item.addProperty("Last_date", Store.str(seen, "last_date"));
                    list.add(item);
                }
                JsonObject result = new JsonObject();
                result.add("my_collect", list);
                return Envelope.ok(result);
            }
        });
        // GET page, page_size: what the user collected, newest first.
        server.route(api + "QueryMyTeamGroupCollect", new Route() {
            JsonObject answer(Request request, Store store, String uid) {
                JsonArray list = new JsonArray();
                List<JsonObject> collected = Store.newestFirst(store.where("team_operations", "uid", uid, "operate_type", "2"), "date");
                for (JsonObject op : request.pageOf(collected)) {
                    JsonObject info = store.byId("team_infos", Store.str(op, "info_code"));
                    if (info != null && loggedIn(uid) && !"4".equals(Store.str(op, "info_type"))) {
                        JsonObject item = infoItem(store, info, "info_imgs", "group_img");
                        item.addProperty("publish_date_str", Store.str(info, "publish_date"));
                        list.add(item);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("my_collect", list);
                return Envelope.ok(result);
            }
        });
    }

    // ----- groups and people

    private static boolean loggedIn(String uid) {
        return uid != null && !uid.isEmpty() && !"0".equals(uid);
    }

    private static boolean isLeader(JsonObject group, String uid) {
        return loggedIn(uid) && uid.equals(Store.str(group, "leader_id"));
    }

    private static boolean isMember(Store store, JsonObject group, String uid) {
        return loggedIn(uid) && !store.where("team_members", "group_id", Store.str(group, "id"), "member_id", uid).isEmpty();
    }

    private static void addMember(Store store, String groupId, String uid) {
        JsonObject membership = new JsonObject();
        membership.addProperty("group_id", groupId);
        membership.addProperty("member_id", uid);
        membership.addProperty("join_date", Store.now());
        store.insert("team_members", membership);
    }

    private static List<JsonObject> myGroups(Store store, String uid) {
        List<JsonObject> groups = new ArrayList<>();
        if (loggedIn(uid)) {
            for (JsonObject membership : store.where("team_members", "member_id", uid)) {
                JsonObject group = store.byId("team_groups", Store.str(membership, "group_id"));
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** A user as a group member: member_id, member_name, member_head (from "users"). */
    private static JsonObject user(Store store, String uid) {
        JsonObject user = store.byId("users", uid);
        String name = user == null ? "" : Store.str(user, "nick_name");
        if (name.isEmpty() && user != null) {
            name = Store.str(user, "user_name");
        }
        JsonObject out = new JsonObject();
        out.addProperty("member_id", parse(uid));
        out.addProperty("member_name", name.isEmpty() ? "用户" + uid : name);
        out.addProperty("member_head", user == null ? "" : Store.str(user, "head_img_url"));
        return out;
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A group in the shape of MyTeamInfo.getTeamInfoAsJson. */
    private static JsonObject team(Store store, JsonObject group, String uid) {
        JsonObject type = store.byId("team_types", Store.str(group, "group_type"));
        int members = store.where("team_members", "group_id", Store.str(group, "id")).size();
        JsonObject team = new JsonObject();
        team.addProperty("group_id", Store.num(group, "id"));
        team.addProperty("group_name", Store.str(group, "group_name"));
        team.addProperty("group_img_url", Store.str(group, "group_img_url"));
        team.addProperty("public_type", Store.num(group, "public_type"));
        team.addProperty("member_nums", members);
        team.addProperty("member_count", members);
        team.addProperty("group_introduce", Store.str(group, "group_introduce"));
        team.addProperty("create_time", Store.str(group, "create_time"));
        team.addProperty("group_type", Store.num(group, "group_type"));
        team.addProperty("team_type", Store.num(group, "group_type"));
        team.addProperty("is_joined", isMember(store, group, uid) ? 1 : 0);
        team.addProperty("group_type_name", type == null ? "" : Store.str(type, "name"));
        team.addProperty("group_reamks", Store.str(group, "group_introduce"));
        return team;
    }

    private static JsonArray teams(Store store, List<JsonObject> groups, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject group : groups) {
            out.add(team(store, group, uid));
        }
        return out;
    }

    // ----- posts: topics, activities, surveys


    /** The post of this type and code, in the group when one is named; null if none. */
    private static JsonObject info(Store store, String groupId, String infoType, String code) {
        if (code == null || code.isEmpty() || infoType == null || infoType.isEmpty()) {
            return null;
        }
        List<JsonObject> found = store.where("team_infos", "id", code, "info_type", infoType, "group_id", groupId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The posts a user may read: public ones, and all of them for the group's members. */
    private static List<JsonObject> visible(Store store, JsonObject group, String uid, List<JsonObject> infos) {
        List<JsonObject> out = new ArrayList<>();
        boolean member = isMember(store, group, uid);
        for (JsonObject info : Store.newestFirst(new ArrayList<>(infos), "publish_date")) {
            if (member || Store.num(info, "public_type") == 0) {
                out.add(info);
            }
        }
        return out;
    }

    /** Stores the uploaded pictures (file0..n, in field order) and returns their URLs. */
    private static JsonArray saveImages(Request request, Store store) {
        JsonArray urls = new JsonArray();
        for (Map.Entry<String, Upload> file : request.files().entrySet()) {
            urls.add(request.serverUrl("files/" + store.saveFile(file.getValue())));
        }
        return urls;
    }

    /** Stores a new post of a group member; an envelope with the refusal when it can't. */
    private static JsonObject newInfo(Request request, Store store, String uid, int infoType, String titleKey, String contentKey) {
        JsonObject group = store.byId("team_groups", request.param("group_id"));
        String title = request.param(titleKey, "").trim();
        if (group == null || !isMember(store, group, uid)) {
            return Envelope.fail(REFUSED, "请先加入小组");
        }
        if (title.isEmpty() || request.param(contentKey, "").trim().isEmpty()) {
            return Envelope.fail(REFUSED, "标题和内容不能为空");
        }
        JsonObject info = new JsonObject();
        info.addProperty("info_type", infoType);
        info.addProperty("group_id", Store.str(group, "id"));
        info.addProperty("member_id", uid);
        info.addProperty("title", title);
        info.addProperty("content", request.param(contentKey, ""));
        info.addProperty("public_type", request.intParam("public_type", 0));
        info.addProperty("publish_date", Store.now());
        info.add("imgs", saveImages(request, store));
        return store.insert("team_infos", info);
    }

    private static JsonArray imgs(JsonObject info) {
        JsonElement imgs = info.get("imgs");
        return imgs != null && imgs.isJsonArray() ? imgs.getAsJsonArray() : new JsonArray();
    }

    /** Likes (operate "1") or collects ("2") of a post. */
    private static int count(Store store, JsonObject info, String operate) {
        return store.where("team_operations", "info_type", Store.str(info, "info_type"), "info_code",
                Store.str(info, "id"), "operate_type", operate).size();
    }

    private static boolean did(Store store, String infoType, String code, String operate, String uid) {
        return loggedIn(uid) && !store.where("team_operations", "info_type", infoType, "info_code", code,
                "operate_type", operate, "uid", uid).isEmpty();
    }

    /** 0 when the user may not sign up (signed up, full, or past the deadline), 1 otherwise. */
    private static int signStatus(Store store, JsonObject active, String uid) {
        List<JsonObject> users = store.where("team_active_users", "active_code", Store.str(active, "id"));
        boolean signed = !store.where("team_active_users", "active_code", Store.str(active, "id"), "uid", uid).isEmpty();
        String deadline = Store.str(active, "end_date").replace('/', '-').replaceAll("\\s+", " ");
        boolean over = !deadline.isEmpty() && deadline.compareTo(Store.now()) < 0;
        return signed || over || users.size() >= Store.num(active, "reg_count") ? 0 : 1;
    }

    private static JsonArray signedUp(Store store, JsonObject active, List<JsonObject> signUps) {
        JsonArray users = new JsonArray();
        for (JsonObject signUp : signUps) {
            JsonObject user = user(store, Store.str(signUp, "uid"));
            user.addProperty("join_date_str", Store.str(signUp, "join_date"));
            users.add(user);
        }
        return users;
    }

    /** Detail of a topic, activity or survey with one page of comments (the shape PyqCommonDetailModel reads). */
    private static JsonObject detail(Request request, Store store, String uid, String infoType) {
        JsonObject info = info(store, request.param("group_id"), infoType, request.param("info_code"));
        JsonObject group = info == null ? null : store.byId("team_groups", Store.str(info, "group_id"));
        if (group == null || visible(store, group, uid, Arrays.asList(info)).isEmpty()) {
            return Envelope.fail(REFUSED, "内容不存在或仅小组成员可见");
        }
        String code = Store.str(info, "id");
        JsonObject author = user(store, Store.str(info, "member_id"));
        JsonObject detail = new JsonObject();
        detail.addProperty("member_name", Store.str(author, "member_name"));
        detail.addProperty("member_head", Store.str(author, "member_head"));
        detail.addProperty("publish_date_str", Store.str(info, "publish_date"));
        detail.add("img_list", imgs(info));
        detail.addProperty("upote_nums", count(store, info, "1"));
        detail.addProperty("collect_nums", count(store, info, "2"));
        List<JsonObject> comments = Store.newestFirst(store.where("team_comments", "info_code", code), "comment_time");
        detail.addProperty("comment_nums", comments.size());
        // 1 liked / collected, but CommonBmActivity reads an activity's 0 as liked / collected.
        int yes = "2".equals(infoType) ? 0 : 1;
        JsonObject result = new JsonObject();
        result.addProperty("upote_status", did(store, infoType, code, "1", uid) ? yes : 1 - yes);
        result.addProperty("collect_status", did(store, infoType, code, "2", uid) ? yes : 1 - yes);
        if ("1".equals(infoType)) {
            detail.addProperty("topic_code", code);
            detail.addProperty("topic_title", Store.str(info, "title"));
            detail.addProperty("topic_content", Store.str(info, "content"));
        } else if ("2".equals(infoType)) {
            JsonObject look = new JsonObject();
            look.addProperty("look_nums", Store.num(info, "look_nums") + 1);
            info = store.update("team_infos", code, look);
            List<JsonObject> signUps = store.where("team_active_users", "active_code", code);
            detail.addProperty("active_code", code);
            detail.addProperty("subject", Store.str(info, "title"));
            detail.addProperty("content", Store.str(info, "content"));
            for (String key : new String[]{"address", "start_date", "end_date", "ovar_date"}) {
                detail.addProperty(key, Store.str(info, key));
            }
            detail.addProperty("look_nums", Store.num(info, "look_nums"));
            detail.addProperty("sign_nums", signUps.size());
            detail.addProperty("sign_status", signStatus(store, info, uid));
            detail.add("active_users", signedUp(store, info, signUps.subList(0, Math.min(USERS_ON_DETAIL, signUps.size()))));
        } else {
            List<JsonObject> votes = store.where("team_votes", "vote_code", code);
            boolean voted = !store.where("team_votes", "vote_code", code, "uid", uid).isEmpty();
            JsonArray options = new JsonArray();
            for (JsonObject option : store.where("team_vote_options", "vote_code", code)) {
                String optionCode = Store.str(option, "id");
                int n = store.where("team_votes", "vote_code", code, "option_code", optionCode).size();
                JsonObject item = new JsonObject();
                item.addProperty("vote_code", code);
                item.addProperty("option_code", optionCode);
                item.addProperty("option_title", Store.str(option, "title"));
                item.add("option_imglist", imgs(option));
                item.addProperty("option_votenums", n);
                item.addProperty("option_voterate", votes.isEmpty() ? 0 : n * 100 / votes.size());
                item.addProperty("user_votestatus", store.where("team_votes", "vote_code", code,
                        "option_code", optionCode, "uid", uid).isEmpty() ? 1 : 0);
                options.add(item);
            }
            detail.addProperty("vote_code", code);
            detail.addProperty("vote_title", Store.str(info, "title"));
            detail.addProperty("vote_content", Store.str(info, "content"));
            detail.addProperty("vote_type", Store.num(info, "vote_type"));
            detail.addProperty("is_vote", voted ? 0 : 1);
            detail.add("option_list", options);
        }
        result.add("detail", detail);
        result.add("comments_list", comments(store, request.pageOf(comments), uid));
        if (loggedIn(uid)) {
            store.remove("team_browse", "uid", uid, "info_code", code);
            JsonObject seen = new JsonObject();
            seen.addProperty("uid", uid);
            seen.addProperty("info_code", code);
            seen.addProperty("last_date", Store.now());
            store.insert("team_browse", seen);
        }
        return Envelope.ok(result);
    }

    /**
     * Comments as CommentModel.getHtCommentAsJson reads them: the comment's own text is shown from
     * bereply_content, and a reply quotes the comment it answers in bereply_name/comment_content.
     */
    private static JsonArray comments(Store store, List<JsonObject> comments, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject comment : comments) {
            String code = Store.str(comment, "id");
            JsonObject author = user(store, Store.str(comment, "member_id"));
            JsonObject replied = store.byId("team_comments", Store.str(comment, "reply_code"));
            JsonObject item = new JsonObject();
            item.addProperty("comment_code", code);
            item.addProperty("member_name", Store.str(author, "member_name"));
            item.addProperty("member_head", Store.str(author, "member_head"));
            item.addProperty("comment_time_str", Store.str(comment, "comment_time"));
            item.addProperty("bereply_content", Store.str(comment, "content"));
            item.addProperty("bereply_name", replied == null ? "" : Store.str(user(store, Store.str(replied, "member_id")), "member_name"));
            item.addProperty("comment_content", replied == null ? "" : Store.str(replied, "content"));
            item.addProperty("upote_nums", store.where("team_operations", "info_type", "4", "info_code", code, "operate_type", "1").size());
            item.addProperty("upote_status", did(store, "4", code, "1", uid) ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    /** {code, vote_detail_list} of a survey being written (FbDcAddResultModel). */
    private static JsonObject voteDetails(Store store, JsonObject vote) {
        JsonArray list = new JsonArray();
        for (JsonObject option : store.where("team_vote_options", "vote_code", Store.str(vote, "id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("vote_detail_title", Store.str(option, "title"));
            item.addProperty("vote_code", Store.str(vote, "id"));
            item.addProperty("vote_detail_code", Store.str(option, "id"));
            item.addProperty("group_id", Store.num(vote, "group_id"));
            item.add("vote_detail_imgs", imgs(option));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", Store.str(vote, "id"));
        result.add("vote_detail_list", list);
        return result;
    }

    /** Topics in the shape of the newest / my topic lists (PyqHtListModel). */
    private static JsonArray topicList(Store store, List<JsonObject> topics) {
        JsonArray out = new JsonArray();
        for (JsonObject topic : topics) {
            JsonObject group = store.byId("team_groups", Store.str(topic, "group_id"));
            JsonObject item = new JsonObject();
            item.addProperty("topic_code", Store.str(topic, "id"));
            item.addProperty("topic_title", Store.str(topic, "title"));
            item.addProperty("group_id", Store.num(topic, "group_id"));
            item.addProperty("publish_date_str", Store.str(topic, "publish_date"));
            item.addProperty("upote_nums", count(store, topic, "1"));
            item.add("img_urls", imgs(topic));
            item.addProperty("group_name", group == null ? "" : Store.str(group, "group_name"));
            item.addProperty("group_img_url", group == null ? "" : Store.str(group, "group_img_url"));
            item.addProperty("comment_nums", store.where("team_comments", "info_code", Store.str(topic, "id")).size());
            item.addProperty("member_id", Store.num(topic, "member_id"));
            out.add(item);
        }
        return out;
    }

    /** A post in the browsed / collected lists, with the images and group picture under the given keys. */
    private static JsonObject infoItem(Store store, JsonObject info, String imgsKey, String groupImgKey) {
        JsonObject group = store.byId("team_groups", Store.str(info, "group_id"));
        JsonObject item = new JsonObject();
        item.addProperty("info_code", Store.str(info, "id"));
        item.addProperty("info_title", Store.str(info, "title"));
        item.addProperty("info_type", Store.num(info, "info_type"));
        item.addProperty("group_id", Store.num(info, "group_id"));
        item.addProperty("upote_nums", count(store, info, "1"));
        item.add(imgsKey, imgs(info));
        item.addProperty("group_name", group == null ? "" : Store.str(group, "group_name"));
        item.addProperty(groupImgKey, group == null ? "" : Store.str(group, "group_img_url"));
        return item;
    }
}
