// Stand-in for the QQ open SDK's Tencent (not served by any registry). There is no QQ app or QQ
// server here, so login reports onError (code -1, "QQ is not available") to the listener, on the main
// thread; the app's listeners only log that message, so the screen stays usable. No login result
// ever arrives through onActivityResultData. The open id and access token set by the app are kept
// in the QQToken.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token;

    private Tencent() {
        token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener);
        return 0;
    }

    public int login(android.support.v4.app.Fragment fragment, String scope, IUiListener listener) {
        reportUnavailable(listener);
        return 0;
    }

    /** No login is ever pending, so no result is handled and the listener is not called. */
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

    private static void reportUnavailable(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not available", null));
            }
        });
    }
}
