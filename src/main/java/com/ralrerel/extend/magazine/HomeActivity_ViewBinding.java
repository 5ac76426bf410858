/*
 * Binds HomeActivity's view fields and its login click handler to a layout, and clears them again
 * on unbind. The constructor looks up each required view by id, checked against the field's type.
 * It routes taps on tv_login through a debouncing listener to onclick, and unbind reverses all of
 * this once.
 */
package com.ralrerel.extend.magazine;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrerel.extend.magazine.widget.CustomViewPager;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View loginView;

  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has a different type, naming
    // the field in the message.
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", WrapRecyclerView.class);
    target.mSwSearch = Utils.findRequiredViewAsType(source, R.id.sw_search, "field 'mSwSearch'", SwipeRefreshLayout.class);
    target.mTbClassify = Utils.findRequiredViewAsType(source, R.id.tb_classify, "field 'mTbClassify'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mLlViewPage = Utils.findRequiredViewAsType(source, R.id.ll_view_page, "field 'mLlViewPage'", LinearLayout.class);
    target.mIvCircleLeft = Utils.findRequiredViewAsType(source, R.id.iv_circle_left, "field 'mIvCircleLeft'", ImageView.class);
    target.mIvCircleRight = Utils.findRequiredViewAsType(source, R.id.iv_circle_right, "field 'mIvCircleRight'", ImageView.class);
    target.mIvCircleCenter = Utils.findRequiredViewAsType(source, R.id.iv_circle_center, "field 'mIvCircleCenter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onclick'");
    loginView = view;
    // DebouncingOnClickListener drops taps that arrive too soon after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlLogin = null;
    target.mEtSearch = null;
    target.mRvSearchResult = null;
    target.mSwSearch = null;
    target.mTbClassify = null;
    target.mViewPager = null;
    target.mLlViewPage = null;
    target.mIvCircleLeft = null;
    target.mIvCircleRight = null;
    target.mIvCircleCenter = null;

    // Detaches the listener so the view stops calling back into the activity.
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
