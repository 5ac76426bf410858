/*
 * Provides the support FragmentManager of the HomeActivity passed in, kept once per
 * activity-scoped component.
 */
package com.ralrerel.extend.magazine.dagger;

import android.support.v4.app.FragmentManager;

import com.ralrerel.extend.magazine.HomeActivity;

import dagger.Provides;

@dagger.Module
public class MainModule {

    HomeActivity mActivity;

    public MainModule(HomeActivity activity) {
        mActivity = activity;
    }

    @PerActivity
    @Provides
    public FragmentManager provideFragmentManager(){
        return mActivity.getSupportFragmentManager();
    }
}
