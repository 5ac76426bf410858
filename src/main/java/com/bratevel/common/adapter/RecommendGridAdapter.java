/*
 * Grid adapter that shows recommended IssueItem entries as cells with a cover, name and date. Each
 * getView call reuses or inflates a cell and caches its views in a RecommendViewHolder tag. It
 * then binds the item at that position and attaches a RecommendClickListener for it.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.model.IssueItem;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;

public final class RecommendGridAdapter extends BaseDataAdapter {

	public RecommendGridAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder viewHolder = null;
		IssueItem issueItem = (IssueItem)getItem(position);
		if (convertView == null) {
			viewHolder = new RecommendViewHolder(this);
			convertView = getInflater().inflate(R.layout.bratevel_grid_item_recommend, null);
			viewHolder.cover = (ImageView)convertView.findViewById(R.id.mImageView);
			viewHolder.name = (TextView)convertView.findViewById(R.id.nameTv);
			viewHolder.date = (TextView)convertView.findViewById(R.id.dateTv);
			convertView.setTag(viewHolder);
		} else {
			// A recycled cell already holds its views in the tag, so only the data is rebound
			// below.
			viewHolder = (RecommendViewHolder)convertView.getTag();
		}
		viewHolder.name.setText(issueItem.title);
		viewHolder.date.setText(issueItem.date);
		ImageFacade.displayImage(viewHolder.cover, issueItem.cover);
		convertView.setOnClickListener(new RecommendClickListener(this, issueItem));
		return convertView;
	}
}
