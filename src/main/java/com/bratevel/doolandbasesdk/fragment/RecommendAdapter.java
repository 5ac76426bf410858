/*
 * Builds the grid cells for RecommendFragment. getItemView either inflates a fresh cell or reuses
 * one the base adapter hands back, fills it from the IssueItem at that position, and binds a
 * RecommendItemClickListener. getLoadMoreView hides a cell's content. Both paths go through the
 * RecommendViewHolder stored as the view's tag.
 */
package com.bratevel.doolandbasesdk.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.model.IssueItem;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;
import com.bratevel.pull.view.BaseLoadMoreAdapter;

/**
 * Grid adapter on BaseLoadMoreAdapter. Cells handed to getLoadMoreView keep their place but have
 * their content hidden.
 */
final class RecommendAdapter extends BaseLoadMoreAdapter {
	final RecommendFragment pagerActivity;

	public RecommendAdapter(RecommendFragment pagerActivity, Context context) {
		super(context);
		this.pagerActivity = pagerActivity;
	}

	@Override
	public View getItemView(int position, View contentView, boolean isGone) {
		RecommendViewHolder holder = null;
		// When isGone is false, a new cell is inflated every time and the given contentView is
		// ignored. When it is true, the passed view must already carry a holder tag, and its
		// content is shown again after getLoadMoreView hid it.
		if (!isGone) {
			holder = new RecommendViewHolder(this);
			contentView = getInflater().inflate(R.layout.bratevel_grid_item_recommend, null);
			holder.itemLayout = contentView.findViewById(R.id.item_parant_ll);
			holder.coverView = ((ImageView) contentView.findViewById(R.id.mImageView));
			holder.nameView = ((TextView) contentView.findViewById(R.id.nameTv));
			holder.dateView = ((TextView) contentView.findViewById(R.id.dateTv));
			contentView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) contentView.getTag();
			holder.itemLayout.setVisibility(View.VISIBLE);
		}
		// Positions at or beyond getItemCount() get no data and no listener, so the cell keeps
		// whatever it last showed.
		if (position < getItemCount()) {
			IssueItem item = (IssueItem) getItem(position);
			holder.nameView.setText(item.name);
			holder.dateView.setText(item.date);
			ImageFacade.displayImage(holder.coverView, item.coverUrl);
			// A new listener is bound each time and captures the current item, so a reused cell
			// opens the magazine it now shows.
			contentView.setOnClickListener(new RecommendItemClickListener(this, item));
		}
		return contentView;
	}

	@Override
	public View getLoadMoreView(View contentView) {
		View view = contentView.findViewById(R.id.item_parant_ll);
		// A view without that child is returned unchanged.
		if (null != view) {
			view.setVisibility(View.GONE);
		}
		return contentView;
	}
}
