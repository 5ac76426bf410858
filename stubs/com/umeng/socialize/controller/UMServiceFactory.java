// Stand-in for Umeng share 4.x's UMServiceFactory (not served by any registry). The Sina/Tencent
// servers are not reachable here, so the controller it makes answers by itself on the main thread:
// directShare reports onStart, then onComplete with status 200; doOauthVerify records the platform as
// authorized (see OauthHelper) and reports onStart, then onComplete with a uid and token of this
// stand-in's own making.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new Service();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    private static class Service implements UMSocialService {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final SocializeConfig config = new SocializeConfig();
        private String content;
        private UMImage media;

        @Override
        public void setShareContent(String content) {
            this.content = content;
        }

        @Override
        public void setShareMedia(UMImage media) {
            this.media = media;
        }

        @Override
        public void directShare(Context context, final SHARE_MEDIA platform,
                                final SocializeListeners.SnsPostListener listener) {
            if (listener == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                    listener.onComplete(platform, 200);
                }
            });
        }

        @Override
        public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                                  final SocializeListeners.UMAuthListener listener) {
            final String uid = OauthHelper.authorize(context, platform);
            if (listener == null) {
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(platform);
                    Bundle value = new Bundle();
                    value.putString("uid", uid);
                    value.putString("access_token", uid);
                    value.putString("expires_in", "7776000");
                    listener.onComplete(value, platform);
                }
            });
        }

        @Override
        public SocializeConfig getConfig() {
            return config;
        }
    }
}
