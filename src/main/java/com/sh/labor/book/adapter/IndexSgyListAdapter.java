/*
 * Binds IndexListFunction rows to a list item with a title, a start time, a count line and a
 * Fresco image on the right. getView inflates the layout only when no recycled view is given,
 * keeps the looked-up views in a ViewHolder as the tag, and on each call fills them from the row
 * at that position.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexListFunction;

import java.util.List;

public class IndexSgyListAdapter extends BaseAdapter {
	private List<IndexListFunction> items;
	private Context mContext;

	public IndexSgyListAdapter(List<IndexListFunction> items, Context mContext) {
		super();
		this.mContext = mContext;
		this.items = items;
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
					R.layout.index_sgy_list_item, null);

			holder.itemAuthor = (TextView) convertView
					.findViewById(R.id.index_sgy_list_item_author);
			holder.itemCount = (TextView) convertView
					.findViewById(R.id.index_sgy_list_item_count);
			holder.itemStartTime = (TextView) convertView
					.findViewById(R.id.index_sgy_list_item_start_time);
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.index_sgy_list_item_name);
			holder.itemRightImg = (SimpleDraweeView) convertView
					.findViewById(R.id.index_sgy_list_item_right_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The model fields are reused under other meanings here: the theme fills the title, the
		// content fills the count line and the publish time fills the start time.
		IndexListFunction item = items.get(position);
		
		// The drawee view loads the first image URL; any further URLs are ignored.
		holder.itemRightImg.setImageURI(Uri.parse(item.getImgUrls().get(0)));
		// The publish time is shown after a fixed start-time label, for example the label followed
		// by the item's publish time string.
		holder.itemStartTime.setText("上课时间：" + item.getPublishTime());
		holder.itemCount.setText(item.getContent());
		holder.itemTitle.setText(item.getTheme());
		// The author line is hidden on every row and never given text.
		holder.itemAuthor.setVisibility(View.GONE);

		return convertView;

	}

	class ViewHolder {
		TextView itemTitle;
		TextView itemAuthor;
		TextView itemStartTime;
		TextView itemCount;
		SimpleDraweeView itemRightImg;

	}

}
