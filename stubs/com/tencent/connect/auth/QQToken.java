// Stand-in for the QQ open SDK's QQToken (not served by any registry): open id and access token of a
// QQ login, as set on Tencent by the app.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;
    private String expiresIn;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
