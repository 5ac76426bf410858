/*
 * Caches one article row's child views in its tag; cover stays null for the text-only layout.
 */
package com.bratevel.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder{

    final ArticleListAdapter adapter;

    ArticleViewHolder(ArticleListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView cover;
	TextView date;
	TextView intro;
}
