/*
 * Fills HomeActivity's mAccountInfoHelper field from a provider, either through an injector
 * instance or through the static helper.
 */
package com.ralrerel.extend.magazine;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AccountInfoHelper> mAccountInfoHelperProvider;

  public HomeActivity_MembersInjector(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    // A Java assert, checked only when assertions are enabled.
    assert mAccountInfoHelperProvider != null;
    this.mAccountInfoHelperProvider = mAccountInfoHelperProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    return new HomeActivity_MembersInjector(mAccountInfoHelperProvider);
  }

  /**
   * Rejects a null activity, then takes a value from the provider on each call.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }

  /**
   * Sets the field directly, with no null check on the activity.
   */
  public static void injectMAccountInfoHelper(
      HomeActivity instance, Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }
}
