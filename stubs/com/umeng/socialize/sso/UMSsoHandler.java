// Stand-in for Umeng share 4.x's UMSsoHandler (not served by any registry): finishes a single-sign-on
// authorization from the platform app's activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
