// Stand-in for the QQ open SDK's UserInfo (not served by any registry). There is no QQ profile
// server here: getUserInfo hands the listener, on the main thread, the profile of the stand-in's QQ
// account whose open id the token holds (see Tencent): ret 0, a nickname made from the open id and
// figureurl, its head picture's address in QQ's form.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = token.getOpenId();
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0).put("nickname", "QQ用户" + openId.substring(openId.length() - 4))
                    .put("figureurl", "http://qzapp.qlogo.cn/qzapp/" + openId + "/30");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
