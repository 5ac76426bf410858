// Stand-in for Umeng share's WBShareCallBackActivity (not served by any registry): the activity the
// Weibo app returns to after a share. No Weibo app exists here, so it has nothing to handle and
// closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
