/*
 * Sets CollectionActivity's AccountInfoHelper field from a provider. The instance method rejects a
 * null activity, while the static helper assigns the field with no check.
 */
package com.ralrerel.extend.magazine.view;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectionActivity_MembersInjector implements MembersInjector<CollectionActivity> {
  private final Provider<AccountInfoHelper> mAccountInfoHelperProvider;

  public CollectionActivity_MembersInjector(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    // This check only runs when Java assertions are enabled.
    assert mAccountInfoHelperProvider != null;
    this.mAccountInfoHelperProvider = mAccountInfoHelperProvider;
  }

  public static MembersInjector<CollectionActivity> create(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
      return new CollectionActivity_MembersInjector(mAccountInfoHelperProvider);
  }

  @Override
  public void injectMembers(CollectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether activities share one helper depends on how
    // that provider is scoped.
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }

  public static void injectMAccountInfoHelper(CollectionActivity instance, Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    // There is no null check here, so a null instance fails with a plain NullPointerException on
    // the assignment.
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }
}
