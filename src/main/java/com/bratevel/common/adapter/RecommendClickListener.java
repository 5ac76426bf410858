/*
 * Click handler for a recommendation grid cell that opens the magazine detail screen for its
 * captured IssueItem's id through the adapter's Context.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.model.IssueItem;
import com.bratevel.common.util.IntentUtils;

final class RecommendClickListener implements View.OnClickListener{
    final RecommendGridAdapter adapter;

    private final IssueItem item;

    RecommendClickListener(RecommendGridAdapter adapter, IssueItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        IntentUtils.openMagDetail(adapter.getContext(), item.id);
    }
}
