/*
 * Supplies the Activity passed to its constructor to per-activity components, so each built
 * component hands out that one instance.
 */
package com.ralrerel.extend.magazine.dagger;

import android.app.Activity;

import dagger.Provides;

/**
 * 功能描述：Activity Module
 */
@dagger.Module
public class ActivityModule {

    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }


    @PerActivity
    @Provides
    public Activity getActivity() {
        return mActivity;
    }
}
