/*
 * Factory that yields DownloadManager by calling provideDownloadManager on the AppModule held from
 * construction; each get() calls the module again, and a null result fails
 * Preconditions.checkNotNull with the message shown.
 */
package com.ralrerel.extend.magazine.dagger;

import com.ralrerel.extend.magazine.util.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDownloadManagerFactory
    implements Factory<DownloadManager> {
  private final AppModule module;

  public AppModule_ProvideDownloadManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DownloadManager get() {
    return Preconditions.checkNotNull(
        module.provideDownloadManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create(AppModule module) {
    return new AppModule_ProvideDownloadManagerFactory(module);
  }
}
