/*
 * Fills MagazineClassifyDetailActivity's AccountInfoHelper field from a provider. The instance
 * method throws on a null activity, while the static helper assigns the field directly with no
 * such check.
 */
package com.ralrerel.extend.magazine.view;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazineClassifyDetailActivity_MembersInjector implements MembersInjector<MagazineClassifyDetailActivity> {
  private final Provider<AccountInfoHelper> mAccountInfoHelperProvider;

  public MagazineClassifyDetailActivity_MembersInjector(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, on get().
    assert mAccountInfoHelperProvider != null;
    this.mAccountInfoHelperProvider = mAccountInfoHelperProvider;
  }

  public static MembersInjector<MagazineClassifyDetailActivity> create(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
      return new MagazineClassifyDetailActivity_MembersInjector(mAccountInfoHelperProvider);
  }

  @Override
  public void injectMembers(MagazineClassifyDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so whether the helper is shared depends on its
    // scope.
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }

  public static void injectMAccountInfoHelper(MagazineClassifyDetailActivity instance, Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }
}
