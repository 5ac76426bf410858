/*
 * Ranked list adapter for MagazineItem entries that reuses the rank row layout. Each row shows a
 * one-based rank, cover, intro text and date, and a tap opens that magazine's detail through
 * TopRankClickListener.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.model.MagazineItem;
import com.bratevel.image.api.ImageFacade;
import com.bratevel.magsdk.R;

public final class TopRankAdapter extends BaseDataAdapter {

	public TopRankAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TopRankViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new TopRankViewHolder(this);
			// Same layout as RankAdapter, so the view ids match; only the item type and the intro
			// field differ.
			convertView = getInflater().inflate(R.layout.bratevel_list_item_rank, null);
			viewHolder.num = (TextView)convertView.findViewById(R.id.list_item_rank_num_tv);
			viewHolder.cover = (ImageView)convertView.findViewById(R.id.list_item_rank_iv);
			viewHolder.intro = (TextView)convertView.findViewById(R.id.list_item_rank_intro_tv);
			viewHolder.date = (TextView)convertView.findViewById(R.id.list_item_rank_date_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TopRankViewHolder)convertView.getTag();
		}
		MagazineItem issueItem = (MagazineItem)getItem(position);
		// The rank is position + 1 as text, so position 2 shows "3"; a String is passed so setText
		// does not take it as a resource id.
		viewHolder.num.setText(position + 1 + "");
		viewHolder.intro.setText(issueItem.intro);
		viewHolder.date.setText(issueItem.date);
		ImageFacade.displayImage(viewHolder.cover, issueItem.cover);
		convertView.setOnClickListener(new TopRankClickListener(this, issueItem));
		return convertView;
	}
	
}
