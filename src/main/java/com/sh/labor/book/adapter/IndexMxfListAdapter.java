/*
 * Binds IndexListFunction rows to one list-item layout with a Fresco SimpleDraweeView on the left.
 * getView inflates and caches the views in a ViewHolder kept in the view's tag the first time a
 * row is built, and every call then writes the comment and upvote counts, the content and the
 * source into labelled text.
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

public class IndexMxfListAdapter extends BaseAdapter {
	private List<IndexListFunction> items;
	private Context mContext;

	public IndexMxfListAdapter(List<IndexListFunction> items, Context mContext) {
		super();
		this.mContext = mContext;
		this.items = items;
	}

	/**
	 * Leaves the list null, so getCount is 0 and no row is built until the other constructor is
	 * used.
	 */
	public IndexMxfListAdapter() {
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
					R.layout.index_mxf_list_item, null);

			holder.itemComment = (TextView) convertView
					.findViewById(R.id.index_mxf_list_item_comment);
			holder.itemContent = (TextView) convertView
					.findViewById(R.id.index_mxf_list_item_content);
			holder.itemLeftImg = (SimpleDraweeView) convertView
					.findViewById(R.id.index_mxf_list_item_left_img);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.index_mxf_list_item_name);

			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.index_mxf_list_item_title);

			holder.itemZan = (TextView) convertView
					.findViewById(R.id.index_mxf_list_item_zan);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		IndexListFunction item = items.get(position);
		// Counts are wrapped in labels; a comment count of 5 shows as "评论(5)".
		holder.itemComment.setText("评论" + "(" + item.getCommNum() + ")");

		// Only the first URL is used, and the drawee view loads it itself from the parsed Uri.
		holder.itemLeftImg.setImageURI(Uri.parse(item.getImgUrls().get(0)));

		holder.itemZan.setText("点赞" + "(" + item.getUpvoteNum() + ")");
		holder.itemContent.setText("优秀事迹:" + item.getContent());
		holder.itemTitle.setText("荣誉称号:" + item.getSource());

		// The name line is hidden on every row, so the cached view is never filled.
		holder.itemName.setVisibility(View.GONE);

		return convertView;

	}

	class ViewHolder {
		TextView itemTitle;
		TextView itemName;
		TextView itemContent;
		TextView itemComment;
		TextView itemZan;
		SimpleDraweeView itemLeftImg;

	}

}
