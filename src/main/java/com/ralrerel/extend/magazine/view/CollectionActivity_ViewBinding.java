/*
 * Finds the book list view in a given root view and stores it on the activity, then clears that
 * reference and its own target on unbind.
 */
package com.ralrerel.extend.magazine.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;

public class CollectionActivity_ViewBinding<T extends CollectionActivity> implements Unbinder {
  protected T target;

  public CollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if rv_books is missing or is not a WrapRecyclerView, so a mismatched layout
    // fails at bind time.
    target.mRvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'mRvBooks'", WrapRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvBooks = null;

    this.target = null;
  }
}
