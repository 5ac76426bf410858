/*
 * Application-wide singleton graph built from AppModule; it exposes the context and the four
 * shared helpers, and per-activity components that declare it as a dependency read these getters
 * to reach them.
 */
package com.ralrerel.extend.magazine.dagger;

import android.content.Context;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.CityDatabaseHelper;
import com.ralrerel.extend.magazine.util.DownloadManager;
import com.ralrerel.extend.magazine.util.LocationHelp;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 功能描述：App Component
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    Context getAppContext();

    AccountInfoHelper provideAccountInfoHelper();
    DownloadManager provideDownloadManager();

    LocationHelp provideLocationHelp();

    CityDatabaseHelper provideCityDatabaseHelper();
}
