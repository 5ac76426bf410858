/*
 * Posted runnable that switches the category list's refresh view into its refreshing state.
 */
package com.bratevel.doolandbasesdk;

final class CategoryListRefreshDoneRunnable implements Runnable {

    CategoryListRefreshDoneRunnable(CategoryListActivity activity) {
        this.activity = activity;
    }

    final CategoryListActivity activity;

    @Override
    public final void run() {
        activity.refreshView.startRefresh();
    }
}
