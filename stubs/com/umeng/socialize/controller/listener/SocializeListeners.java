// Stand-in for Umeng share 4.x's SocializeListeners (not served by any registry): the listeners of a
// direct share and of an OAuth authorization. stCode 200 means the share was accepted.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode);
    }

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        /** value holds "uid", "access_token" and "expires_in". */
        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(Exception error, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }
}
