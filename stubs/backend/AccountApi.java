// Back-end stand-in, accounts (AccountApi, SmsApi/SendSms, CommonApi/CheckVCode): login with a
// password, an SMS code or a QQ/WeChat open id, registration, password reset, and binding QQ and
// WeChat. Accounts are the "users" of the store: mobile, password as the app sends it (the MD5 hex
// of the password + "SHZGH"), profile fields in the keys of model.UserInfo.getUserInfoOfJson, and
// qq_openid / wechat_openid when bound. SMS codes are issued and checked by the store; a code
// checked by CheckVCode lets the phone reset its password once ("sms_checked"). Each code sent is
// also printed, for whoever runs the app by hand (the start's seed account 13900000001 has the
// password 123456).
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Pattern;

final class AccountApi {

    /** A failure of these calls: the app shows return_msg for any code but 2000 and 2005. */
    private static final int FAIL = 2001;
    /** Login with an open id that no account is bound to: the app opens BdPhoneActivity. */
    private static final int NOT_BOUND = 2005;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private AccountApi() {
    }

    static void register(StubServer server) {
        // POST mobile, sms_type: sends (keeps) a new code for the phone.
        server.route("api2/SmsApi/SendSms", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String mobile = request.param("mobile", "");
                if (!MOBILE.matcher(mobile).matches()) {
                    return fail("手机号格式不正确");
                }
                String code = store.issueSmsCode(mobile);
                System.out.println("backend stand-in: SMS code for " + mobile + ": " + code);
                return Reply.json(Envelope.fail(Envelope.OK, "验证码已发送"));
            }
        });
        // POST mobile, v_code: whether the code is the one sent; a right one allows one ReSetPwd.
        server.route("api2/CommonApi/CheckVCode", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String mobile = request.param("mobile", "");
                if (!store.checkSmsCode(mobile, request.param("v_code"))) {
                    return fail("验证码错误");
                }
                JsonObject checked = new JsonObject();
                checked.addProperty("mobile", mobile);
                store.insert("sms_checked", checked);
                return Reply.json(Envelope.fail(Envelope.OK, "验证成功"));
            }
        });
        // POST loginname, login_type (0 password, 1 SMS code in password, 2 open id of sns_type
        // 0 QQ / 1 WeChat): result = the user.
        server.route("api2/AccountApi/Login", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String type = request.param("login_type", "0");
                if ("2".equals(type)) {
                    String openid = request.param("openid", "");
                    JsonObject user = openid.isEmpty() ? null
                            : first(store, openIdField(request.param("sns_type")), openid);
                    return user == null ? Reply.json(Envelope.fail(NOT_BOUND, "该账号未绑定手机号"))
                            : Reply.json(Envelope.ok("登录成功", userJson(user)));
                }
                String name = request.param("loginname", "");
                JsonObject account = store.account(name);
                if (account == null) {
                    return fail("该手机号未注册");
                }
                if ("1".equals(type)) {
                    return store.checkSmsCode(name, request.param("password"))
                            ? Reply.json(Envelope.ok("登录成功", userJson(account))) : fail("验证码错误");
                }
                JsonObject user = store.login(name, request.param("password"));
                return user == null ? fail("密码错误") : Reply.json(Envelope.ok("登录成功", userJson(user)));
            }
        });
        // POST mobile, password, v_code, introducer_mobile: a new account for a phone with its code.
        server.route("api2/AccountApi/Register", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String mobile = request.param("mobile", "");
                if (!store.checkSmsCode(mobile, request.param("v_code"))) {
                    return fail("验证码错误");
                }
                JsonObject user = newAccount(mobile);
                user.addProperty("password", request.param("password", ""));
                user.addProperty("introducer_mobile", request.param("introducer_mobile", ""));
                return store.register(user) == null ? fail("该手机号已注册")
                        : Reply.json(Envelope.fail(Envelope.OK, "注册成功"));
            }
        });
        // PUT mobile, pwd, repeat_pwd: the new password of a phone that passed CheckVCode.
        server.route("api2/AccountApi/ReSetPwd", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String mobile = request.param("mobile", "");
                String pwd = request.param("pwd", "");
                JsonObject account = store.account(mobile);
                if (pwd.isEmpty() || !pwd.equals(request.param("repeat_pwd"))) {
                    return fail("两次输入的密码不一致");
                } else if (account == null) {
                    return fail("该手机号未注册");
                } else if (store.remove("sms_checked", "mobile", mobile) == 0) {
                    return fail("请先验证手机号");
                }
                JsonObject change = new JsonObject();
                change.addProperty("password", pwd);
                store.update("users", Store.str(account, "id"), change);
                return Reply.json(Envelope.fail(Envelope.OK, "密码修改成功"));
            }
        });
        // GET mobile: result{is_bind_qq, is_bind_wechat}.
        server.route("api2/AccountApi/CheckBindState", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject account = store.account(request.param("mobile"));
                if (account == null) {
                    return fail("该手机号未注册");
                }
                JsonObject state = new JsonObject();
                state.addProperty("is_bind_qq", !Store.str(account, "qq_openid").isEmpty());
                state.addProperty("is_bind_wechat", !Store.str(account, "wechat_openid").isEmpty());
                return Reply.json(Envelope.ok(state));
            }
        });
        // POST type (0 QQ, 1 WeChat), openid, nick_name, head_img_url, mobile: binds the open id.
        server.route("api2/AccountApi/BindThirdAfterLogin", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject account = store.account(request.param("mobile"));
                if (account == null) {
                    return fail("该手机号未注册");
                }
                String error = bind(store, account, request.param("type"), request.param("openid", ""));
                return error != null ? fail(error) : Reply.json(Envelope.fail(Envelope.OK, "绑定成功"));
            }
        });
        // POST type, mobile: unbinds that platform.
        server.route("api2/AccountApi/UnBindThird", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                JsonObject account = store.account(request.param("mobile"));
                if (account == null) {
                    return fail("该手机号未注册");
                }
                JsonObject change = new JsonObject();
                change.addProperty(openIdField(request.param("type")), "");
                store.update("users", Store.str(account, "id"), change);
                return Reply.json(Envelope.fail(Envelope.OK, "解绑成功"));
            }
        });
        // POST sns_type, mobile, verification_code, openid, nick_name, head_image_url: binds the
        // open id to the phone's account (made for a new phone) and logs in: result = the user.
        server.route("api2/AccountApi/BindThirdLogin", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String mobile = request.param("mobile", "");
                if (!store.checkSmsCode(mobile, request.param("verification_code"))) {
                    return fail("验证码错误");
                }
                JsonObject account = store.account(mobile);
                if (account == null) {
                    JsonObject user = newAccount(mobile);
                    user.addProperty("nick_name", request.param("nick_name", ""));
                    user.addProperty("head_img_url", request.param("head_image_url", ""));
                    account = store.register(user);
                }
                String error = bind(store, account, request.param("sns_type"), request.param("openid", ""));
                return error != null ? fail(error)
                        : Reply.json(Envelope.ok("登录成功", userJson(store.account(mobile))));
            }
        });
    }

    private static Reply fail(String msg) {
        return Reply.json(Envelope.fail(FAIL, msg));
    }

    private static String openIdField(String type) {
        return "1".equals(type) ? "wechat_openid" : "qq_openid";
    }

    private static JsonObject first(Store store, String key, String value) {
        List<JsonObject> found = store.where("users", key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Binds the open id of the platform (0 QQ, 1 WeChat) to the account; an error message, or null. */
    private static String bind(Store store, JsonObject account, String type, String openid) {
        String field = openIdField(type);
        if (openid.isEmpty()) {
            return "授权信息无效";
        }
        JsonObject holder = first(store, field, openid);
        if (holder != null && !Store.str(holder, "id").equals(Store.str(account, "id"))) {
            return "该账号已绑定其他手机号";
        }
        JsonObject change = new JsonObject();
        change.addProperty(field, openid);
        store.update("users", Store.str(account, "id"), change);
        return null;
    }

    private static JsonObject newAccount(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nick_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("level", 1);
        user.addProperty("integration", 0);
        return user;
    }

    /** The account as model.UserInfo reads it: uid, profile keys and the bind flags, no secrets. */
    private static JsonObject userJson(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.addProperty("uid", Store.num(account, "id"));
        user.addProperty("is_bind_qq", !Store.str(account, "qq_openid").isEmpty());
        user.addProperty("is_bind_wechat", !Store.str(account, "wechat_openid").isEmpty());
        for (String secret : new String[]{"password", "qq_openid", "wechat_openid", "introducer_mobile"}) {
            user.remove(secret);
        }
        return user;
    }
}
