package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.HomeActivity;

import dagger.Component;

/**
 * 功能描述：Home page Component
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {MainModule.class, ActivityModule.class})
public interface MainComponent extends ActivityComponent {
    // Fills HomeActivity's @Inject members from AppComponent's bindings.
    void inject(HomeActivity homeActivity);
}
