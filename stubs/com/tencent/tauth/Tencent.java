// Stand-in for the QQ open SDK's Tencent (not served by any registry). There is no QQ app or QQ
// server here: login signs in a QQ account of this stand-in's own making, one per install (its open
// id is made on first use and kept in SharedPreferences), and hands the listener, on the main
// thread, the JSON that QQ's SDK answers (ret 0, openid, a new access_token, expires_in). No login
// result comes through onActivityResultData. The open id and access token set by the app are kept
// in the QQToken.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {

    private static final String PREFS = "qq_standin";
    private static final String KEY_OPEN_ID = "openid";
    /** The lifetime QQ gives an access token, in seconds (90 days). */
    private static final String EXPIRES_IN = "7776000";

    private final QQToken token;
    private final Context context;

    private Tencent(Context context) {
        token = new QQToken();
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return login(listener);
    }

    public int login(android.support.v4.app.Fragment fragment, String scope, IUiListener listener) {
        return login(listener);
    }

    /** Login answers its listener itself, so no result is handled here and the listener is not called. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    private int login(final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0).put("openid", accountOpenId())
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT))
                    .put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /** This install's QQ account: its open id (32 hex digits, as QQ's) is made on first use and kept. */
    private synchronized String accountOpenId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = sp.getString(KEY_OPEN_ID, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            sp.edit().putString(KEY_OPEN_ID, openId).apply();
        }
        return openId;
    }
}
