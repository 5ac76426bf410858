/*
 * Dagger factory for the Activity bound by ActivityModule: each get() asks module.getActivity()
 * afresh and throws a NullPointerException with the given message when it returns null, because
 * the binding is not @Nullable.
 */
package com.ralrerel.extend.magazine.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_GetActivityFactory
    implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_GetActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
        module.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, the same as calling the constructor.
   */
  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_GetActivityFactory(module);
  }
}
