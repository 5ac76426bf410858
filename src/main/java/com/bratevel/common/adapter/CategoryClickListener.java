/*
 * Click handler for a category row; it opens the magazine detail screen for the IssueItem captured
 * when the row was bound, using its id.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.model.IssueItem;
import com.bratevel.common.util.IntentUtils;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryListAdapter adapter;

    private final IssueItem item;

    CategoryClickListener(CategoryListAdapter adapter, IssueItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        IntentUtils.openMagDetail(adapter.getContext(), item.id);
    }
}
