/*
 * Lists IndexSgyGylxListItem rows, each with a title, two content lines and a placeholder image.
 * getView inflates the row once, caches its views in a ViewHolder stored as the tag, and then
 * rebinds them for every position. Each row's isBespoke flag switches between a booking button and
 * a publish-time block.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexSgyGylxListItem;

import java.util.List;

public class IndexSgyGylxListAdapter extends BaseAdapter {
	private List<IndexSgyGylxListItem> items;
	private Context mContext;

	public IndexSgyGylxListAdapter(Context mContext,
			List<IndexSgyGylxListItem> items) {
		super();
		this.mContext = mContext;
		this.items = items;
	}

	/**
	 * Leaves the list null, which getCount turns into an empty list.
	 */
	public IndexSgyGylxListAdapter() {

	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.index_sgy_gylx_qybwsyk_list_item, null);
			holder.itemContent1 = (TextView) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_left_content_1);
			holder.itemContent2 = (TextView) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_left_content_2);
			holder.itemImg = (ImageView) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_left_img);
			holder.itemPublishTime = (TextView) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_publish_time);
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_left_title);

			holder.itemYyBtn = (Button) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_btn_yy);
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.index_sgy_gylx_qybwsyk_item_publish_time_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		IndexSgyGylxListItem item = items.get(position);
		holder.itemContent1.setText(item.getContent1());
		holder.itemContent2.setText(item.getContent2());

		// Every row gets the same loading drawable as its background; nothing from the item sets
		// this image.
		holder.itemImg.setBackgroundResource(R.drawable.loading);
		holder.itemTitle.setText(item.getTitle());

		// A booked row hides the button and shows the time block; an unbooked row shows the button
		// and makes the time block INVISIBLE, which keeps its space in the layout where GONE would
		// collapse it.
		if (item.isBespoke()) {
			holder.itemYyBtn.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.VISIBLE);
			// The time text is only written for booked rows, so an unbooked row that reuses a view
			// keeps the earlier text, but it stays unseen while the block is invisible.
			holder.itemPublishTime.setText(item.getPublishTime());
		} else {
			holder.itemYyBtn.setVisibility(View.VISIBLE);
			holder.timeLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

	class ViewHolder {

		TextView itemContent1;
		TextView itemContent2;
		ImageView itemImg;
		TextView itemPublishTime;
		TextView itemTitle;
		Button itemYyBtn;
		LinearLayout timeLayout;

	}

}
