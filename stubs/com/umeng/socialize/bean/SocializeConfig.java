// Stand-in for Umeng share 4.x's SocializeConfig (not served by any registry). No SSO handler is
// registered in this stand-in (authorization never leaves the app), so none is found for any code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
