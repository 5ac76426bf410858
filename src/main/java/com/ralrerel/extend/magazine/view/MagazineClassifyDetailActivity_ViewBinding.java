/*
 * Looks up the book list and the swipe-refresh container in a root view and stores both on the
 * activity. Unbind sets both fields and the target to null, which the activity's callbacks test
 * before touching the refresh view.
 */
package com.ralrerel.extend.magazine.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;

public class MagazineClassifyDetailActivity_ViewBinding<T extends MagazineClassifyDetailActivity> implements Unbinder {
  protected T target;

  public MagazineClassifyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'mRvBooks'", WrapRecyclerView.class);
    // Both lookups throw if the id is missing or the view has another type, so a wrong layout
    // fails when the views are bound.
    target.mSwBooks = Utils.findRequiredViewAsType(source, R.id.sw_books, "field 'mSwBooks'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvBooks = null;
    target.mSwBooks = null;

    this.target = null;
  }
}
