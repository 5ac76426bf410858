/*
 * Binds mRvBooks to the rv_books view in source, failing when it is missing or of another type.
 * unbind clears that field and the target, and a second unbind throws IllegalStateException.
 */
package com.ralrerel.extend.magazine.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;

public class BookDetailActivity_ViewBinding<T extends BookDetailActivity> implements Unbinder {
  protected T target;

  public BookDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'mRvBooks'", WrapRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvBooks = null;

    this.target = null;
  }
}
