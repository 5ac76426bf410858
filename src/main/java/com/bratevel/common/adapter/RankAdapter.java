/*
 * Ranked list adapter for IssueItem entries. Each row shows a rank number, cover, title and date,
 * and a tap opens that issue's detail through RankClickListener. Rows are reused through a
 * RankViewHolder kept in the view tag.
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

public final class RankAdapter extends BaseDataAdapter {

	public RankAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RankViewHolder(this);
			convertView = getInflater().inflate(R.layout.bratevel_list_item_rank, null);
			viewHolder.num = (TextView)convertView.findViewById(R.id.list_item_rank_num_tv);
			viewHolder.cover = (ImageView)convertView.findViewById(R.id.list_item_rank_iv);
			viewHolder.intro = (TextView)convertView.findViewById(R.id.list_item_rank_intro_tv);
			viewHolder.date = (TextView)convertView.findViewById(R.id.list_item_rank_date_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RankViewHolder)convertView.getTag();
		}
		IssueItem issueItem = (IssueItem)getItem(position);
		// The rank is one-based and evaluated left to right, so position 0 shows "1" and position
		// 9 shows "10". Appending "" makes it a String, so setText does not read the int as a
		// resource id.
		viewHolder.num.setText(position + 1 + "");
		viewHolder.intro.setText(issueItem.title);
		viewHolder.date.setText(issueItem.date);
		ImageFacade.displayImage(viewHolder.cover, issueItem.cover);
		convertView.setOnClickListener(new RankClickListener(this, issueItem));
		return convertView;
	}
	
	private boolean enabled = true;
}
