package com.ralrerel.extend.magazine.dagger;

import android.app.Activity;

import dagger.Component;

/**
 * 功能描述：Activity Component
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Exposed to sub-graphs.
     */
    Activity activity();
}
