package com.sh.labor.book.fragment;

/**
 * base.BaseFragment for pages of a ViewPager that load lazily: isVisible follows the page's
 * user-visible hint, and lazyLoad is called each time the page becomes visible (the subclass
 * decides whether its view is ready and whether it has loaded already).
 */
public abstract class BaseFragment extends com.sh.labor.book.base.BaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
