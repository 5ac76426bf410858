/*
 * Caches a rank row's cover, date, title and rank-number views in the row's tag.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder{
    final RankAdapter adapter;
	RankViewHolder(RankAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    ImageView cover;
	TextView date;
	TextView intro;
	TextView num;
}
