/*
 * Caches a top-rank row's cover, date, intro and rank-number views in the row's tag.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TopRankViewHolder {
    final TopRankAdapter adapter;

    TopRankViewHolder(TopRankAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    ImageView cover;

    TextView date;

    TextView intro;

    TextView num;
}
