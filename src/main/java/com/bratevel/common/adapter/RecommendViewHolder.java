/*
 * Holds one recommendation cell's cover, date and name views, kept as the cell's tag.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder{
    final RecommendGridAdapter adapter;

    RecommendViewHolder(RecommendGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    ImageView cover;

	TextView date;

	TextView name;
}
