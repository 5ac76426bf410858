/*
 * Factory that yields CityDatabaseHelper by calling provideCityDatabaseHelper on the AppModule
 * held from construction; each get() calls the module again, and a null result fails
 * Preconditions.checkNotNull with the message shown.
 */
package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.util.CityDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCityDatabaseHelperFactory
    implements Factory<CityDatabaseHelper> {
  private final AppModule module;

  public AppModule_ProvideCityDatabaseHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CityDatabaseHelper get() {
    return Preconditions.checkNotNull(
        module.provideCityDatabaseHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CityDatabaseHelper> create(AppModule module) {
    return new AppModule_ProvideCityDatabaseHelperFactory(module);
  }
}
