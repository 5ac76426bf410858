/*
 * Per-activity graph that depends on AppComponent, exposes the Activity from ActivityModule and
 * fills the injected fields of three screens through its inject methods.
 */
package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.view.BookDetailActivity;
import com.ralrerel.extend.magazine.view.CollectionActivity;
import com.ralrerel.extend.magazine.view.MagazineClassifyDetailActivity;

import dagger.Component;

/**
 * 功能描述：Activity Component
 */
@PerActivity
@Component(dependencies = AppComponent.class, modules = {CommonActivityModule.class, ActivityModule.class})
public interface CommonActivityComponent extends ActivityComponent {
    void inject(MagazineClassifyDetailActivity mainActivity);

    void inject(BookDetailActivity mainActivity);

    void inject(CollectionActivity mainActivity);
}
