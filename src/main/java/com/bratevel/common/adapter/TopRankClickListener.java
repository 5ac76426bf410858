/*
 * Click handler for a top-rank row; it opens the magazine detail screen for the MagazineItem
 * captured at bind time, by its id.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.model.MagazineItem;
import com.bratevel.common.util.IntentUtils;

final class TopRankClickListener implements View.OnClickListener {
    final TopRankAdapter adapter;

    private final MagazineItem item;

    TopRankClickListener(TopRankAdapter adapter, MagazineItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        IntentUtils.openMagDetail(adapter.getContext(), item.id);
    }
}
