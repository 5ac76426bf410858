/*
 * Module that stores the given Activity but declares no providers.
 */
package com.ralrerel.extend.magazine.dagger;

import android.app.Activity;

/**
 * 功能描述：Activity Module
 */
@dagger.Module
public class CommonActivityModule {

    private Activity mActivity;

    public CommonActivityModule(Activity activity) {
        mActivity = activity;
    }

}
