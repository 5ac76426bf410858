/*
 * Scroll listener bound to one MyRecyclerView. Both hooks only defer to the base
 * RecyclerView.OnScrollListener, and the stored view is not read.
 */
package com.bratevel.pull.view;

import android.support.v7.widget.RecyclerView;

final class MyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    final MyRecyclerView recyclerView;

    MyRecyclerViewScrollListener(MyRecyclerView orgRecyclerView) {
        this.recyclerView = orgRecyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
