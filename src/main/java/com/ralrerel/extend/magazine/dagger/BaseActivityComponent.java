package com.ralrerel.extend.magazine.dagger;

import dagger.Component;

/**
 * 功能描述：Activity Component
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {BaseActivityModule.class, ActivityModule.class})
public interface BaseActivityComponent extends ActivityComponent {
}
