package com.ralrerel.extend.magazine;

import android.app.Application;
import android.content.Context;

import com.ralrerel.extend.magazine.dagger.AppComponent;
import com.ralrerel.extend.magazine.dagger.AppModule;
import com.ralrerel.extend.magazine.dagger.DaggerAppComponent;

/**
 * The store module's Application: keeps a static handle to itself for the module's helpers
 * (HttpUtil, Utils) and owns the module-wide Dagger graph (AppComponent) that BaseActivity reads.
 */
public class BookApp extends Application {

    private static BookApp sInstance;

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * The application context, or null before the module's Application has started.
     */
    public static Context getAppContext() {
        return sInstance;
    }

    /**
     * Built on first use, bound to this Application.
     */
    public AppComponent getAppComponent() {
        if (mAppComponent == null) {
            mAppComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .build();
        }
        return mAppComponent;
    }
}
