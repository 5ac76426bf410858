/*
 * Factory that yields AccountInfoHelper by calling provideAccountInfoHelper on the AppModule held
 * from construction; each get() calls the module again, and a null result fails
 * Preconditions.checkNotNull with the message shown.
 */
package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAccountInfoHelperFactory implements Factory<AccountInfoHelper> {
  private final AppModule module;

  public AppModule_ProvideAccountInfoHelperFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountInfoHelper get() {
    return Preconditions.checkNotNull(
        module.provideAccountInfoHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountInfoHelper> create(AppModule module) {
    return new AppModule_ProvideAccountInfoHelperFactory(module);
  }
}
