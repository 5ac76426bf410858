/*
 * Posted runnable that switches the magazine article list's refresh view into its refreshing
 * state.
 */
package com.bratevel.doolandbasesdk;

final class ArticlesInMagRefreshDoneRunnable implements Runnable {

    ArticlesInMagRefreshDoneRunnable(ArticlesInMagActivity activity) {
        this.activity = activity;
    }

    final ArticlesInMagActivity activity;

    @Override
    public final void run() {
        activity.refreshView.startRefresh();
    }
}
