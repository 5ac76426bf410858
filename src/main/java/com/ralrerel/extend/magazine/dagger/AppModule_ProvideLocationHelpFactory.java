/*
 * Factory that yields LocationHelp by calling provideLocationHelp on the AppModule held from
 * construction; each get() calls the module again, and a null result fails
 * Preconditions.checkNotNull with the message shown.
 */
package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.util.LocationHelp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideLocationHelpFactory
    implements Factory<LocationHelp> {
  private final AppModule module;

  public AppModule_ProvideLocationHelpFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationHelp get() {
    return Preconditions.checkNotNull(
        module.provideLocationHelp(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationHelp> create(AppModule module) {
    return new AppModule_ProvideLocationHelpFactory(module);
  }
}
