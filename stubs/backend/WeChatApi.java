// Back-end stand-in for WeChat's sign-in servers (https://api.weixin.qq.com, reached through
// HttpsProxy): the two OAuth calls WXEntryActivity makes with the authorization code that WeChat's
// app hands it. There is no WeChat account behind a code here: the open id is made from the code,
// so that one code always gives the same account, the access token from the open id, and the
// profile from the open id. Errors answer WeChat's {"errcode", "errmsg"}.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

final class WeChatApi {

    /** The form of the codes WeChat's app hands over: 32 letters and digits. */
    private static final Pattern CODE = Pattern.compile("^[0-9A-Za-z]{32}$");

    private WeChatApi() {
    }

    static void register(StubServer server) {
        // GET appid, secret, code, grant_type: access_token, expires_in, openid, scope.
        server.route("sns/oauth2/access_token", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String code = request.param("code", "");
                if (code.isEmpty()) {
                    return error(41008, "missing code");
                } else if (!CODE.matcher(code).matches()) {
                    return error(40029, "invalid code");
                }
                String openid = "o" + hex(code);
                JsonObject token = new JsonObject();
                token.addProperty("access_token", tokenOf(openid));
                token.addProperty("expires_in", 7200);
                token.addProperty("openid", openid);
                token.addProperty("scope", "snsapi_userinfo");
                return Reply.json(token);
            }
        });
        // GET access_token, openid: the profile (openid, nickname, headimgurl).
        server.route("sns/userinfo", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) {
                String openid = request.param("openid", "");
                if (openid.isEmpty() || !tokenOf(openid).equals(request.param("access_token"))) {
                    return error(40001, "invalid credential, access_token is invalid or not latest");
                }
                JsonObject profile = new JsonObject();
                profile.addProperty("openid", openid);
                profile.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
                profile.addProperty("headimgurl", request.serverUrl("files/" + openid + ".png"));
                return Reply.json(profile);
            }
        });
    }

    private static String tokenOf(String openid) {
        return hex("access_token " + openid);
    }

    /** 32 hex digits made from the text, the same for the same text. */
    private static String hex(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static Reply error(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", msg);
        return Reply.json(error);
    }
}
