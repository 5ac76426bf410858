/*
 * Maps pull-to-refresh events onto the activity's loadCategory. A refresh uses mode 0 with the
 * activity's categoryId, and load-more uses mode 1 with the view's next-page url; both pass
 * FileUtils2.sort.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.util.FileUtils2;
import com.bratevel.pull.view.PullToRefreshListener;

final class CategoryListRefreshListener implements PullToRefreshListener {

    CategoryListRefreshListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    final CategoryListActivity activity;

    @Override
    public final void onRefresh() {
        activity.loadCategory(0, activity.categoryId, FileUtils2.sort);
    }

    @Override
    public final void onLoadMore(String nextUrl) {
        activity.loadCategory(1, nextUrl, FileUtils2.sort);
    }
}
