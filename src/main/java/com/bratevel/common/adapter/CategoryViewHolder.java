/*
 * Holds the cover, date and intro views of one category row, stored as that row's tag.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryViewHolder {
    final CategoryListAdapter adapter;

    CategoryViewHolder(CategoryListAdapter questionListAdapter) {
        super();
        adapter = questionListAdapter;
    }

    ImageView cover;

    TextView date;

    TextView intro;
}
