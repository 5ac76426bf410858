// Back-end stand-in, api/User (我要入会, notes/backend.md §4.9): the union-joining form. It files
// an "applications" row of the user (application_type 6, 入会申请; UnionApi.fileApplication) with
// audit_status 0 (being reviewed), which api/Validate/QueryStatus and the application history
// read back.
package backend;

import com.google.gson.JsonObject;

final class UserApi {

    private UserApi() {
    }

    static void register(StubServer server) {
        // POST name, sex, birth, id_card, mobile, email, qq, education, company, company_address,
        // area, register: answered with 2000 (the code WyrhMakeOutInfoFragment checks).
        server.route("api/User/Join", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String uid = request.param("uid", "0");
                if (uid.isEmpty() || "0".equals(uid)) {
                    return UnionApi.fail("请先登录");
                }
                for (String field : new String[]{"name", "id_card", "mobile", "company", "company_address"}) {
                    if (request.param(field, "").trim().isEmpty()) {
                        return UnionApi.fail("请填写完整的入会信息");
                    }
                }
                if (!store.where("union_members", "id_card", request.param("id_card").trim()).isEmpty()) {
                    return UnionApi.fail("该身份证号已是工会会员");
                }
                for (JsonObject earlier : UnionApi.latestFirst(store, uid, UnionApi.JOIN)) {
                    long status = Store.num(earlier, "audit_status");
                    if (status == 0 || status == 1) {
                        return UnionApi.fail(status == 0 ? "您的入会申请正在审核中" : "您已是工会会员");
                    }
                }
                JsonObject row = UnionApi.fileApplication(store, uid, UnionApi.JOIN, "入会申请",
                        "您的入会申请已提交，等待工会审核", UnionApi.form(request));
                JsonObject review = new JsonObject();
                review.addProperty("audit_status", 0);
                store.update("applications", Store.str(row, "id"), review);
                return Reply.json(Envelope.fail(Envelope.OK, "申请成功"));
            }
        });
    }
}
