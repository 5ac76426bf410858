/*
 * Holds the Context given at construction and builds the shared helpers from it; with @Singleton
 * each provider runs at most once per component, so every consumer of that component shares one
 * instance.
 */
package com.ralrerel.extend.magazine.dagger;

import android.content.Context;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.CityDatabaseHelper;
import com.ralrerel.extend.magazine.util.DownloadManager;
import com.ralrerel.extend.magazine.util.LocationHelp;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 功能描述：App Module
 */
@dagger.Module
public class AppModule {

    private final Context mContext;

    public AppModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return mContext;
    }

    @Provides
    @Singleton
    public AccountInfoHelper provideAccountInfoHelper() {
        // Only this helper receives mContext as it was passed in; the other helpers are built from
        // its application context.
        return new AccountInfoHelper(mContext);
    }

    @Provides
    @Singleton
    public DownloadManager provideDownloadManager() {
        return new DownloadManager(mContext.getApplicationContext());
    }

    @Provides
    @Singleton
    public LocationHelp provideLocationHelp() {
        return new LocationHelp(mContext.getApplicationContext());
    }


    @Provides
    @Singleton
    public CityDatabaseHelper provideCityDatabaseHelper() {
        return new CityDatabaseHelper(mContext.getApplicationContext());
    }
}
