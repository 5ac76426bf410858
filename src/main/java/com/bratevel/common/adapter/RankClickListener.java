/*
 * Click handler for a rank row that opens the magazine detail screen for the captured IssueItem's
 * id, using the adapter's Context.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.model.IssueItem;
import com.bratevel.common.util.IntentUtils;

final class RankClickListener implements View.OnClickListener{
    final RankAdapter adapter;
    private final IssueItem item;

    RankClickListener(RankAdapter adapter, IssueItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String id = item.id;
        IntentUtils.openMagDetail(adapter.getContext(), id);
    }
}
