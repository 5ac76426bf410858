/*
 * Caches one grid cell's views. RecommendAdapter stores it as the cell's tag so a reused cell can
 * be refilled or unhidden without calling findViewById again.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {
	final RecommendAdapter adapter;

	public RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}
	View itemLayout;
	ImageView coverView;
	TextView nameView;
	TextView dateView;
}
