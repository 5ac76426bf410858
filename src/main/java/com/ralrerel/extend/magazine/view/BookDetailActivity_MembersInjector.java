/*
 * Sets BookDetailActivity's mAccountInfoHelper from a Dagger Provider, fetching a value from the
 * provider on each injection. injectMembers rejects a null activity with NullPointerException. The
 * static injectMAccountInfoHelper makes the same assignment without that check. The constructor's
 * null check on the provider runs only when assertions are enabled.
 */
package com.ralrerel.extend.magazine.view;

import com.ralrerel.extend.magazine.util.AccountInfoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetailActivity_MembersInjector implements MembersInjector<BookDetailActivity> {
  private final Provider<AccountInfoHelper> mAccountInfoHelperProvider;

  public BookDetailActivity_MembersInjector(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {  
    assert mAccountInfoHelperProvider != null;
    this.mAccountInfoHelperProvider = mAccountInfoHelperProvider;
  }

  public static MembersInjector<BookDetailActivity> create(Provider<AccountInfoHelper> mAccountInfoHelperProvider) {  
      return new BookDetailActivity_MembersInjector(mAccountInfoHelperProvider);
  }

  @Override
  public void injectMembers(BookDetailActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }

  public static void injectMAccountInfoHelper(BookDetailActivity instance, Provider<AccountInfoHelper> mAccountInfoHelperProvider) {
    instance.mAccountInfoHelper = mAccountInfoHelperProvider.get();
  }
}
