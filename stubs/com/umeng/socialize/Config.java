// Stand-in for Umeng share 6.0's Config (not served by any registry): the Weibo redirect URL and the
// progress dialog a share closes when it is done (see ShareAction).
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static String REDIRECT_URL = "";
    public static Dialog dialog;

    private Config() {
    }
}
