/*
 * Shows a list of IndexListFunction entries, reusing the same row layout and view ids as
 * IndexSgyZxktAdapter. The image slot is a Fresco SimpleDraweeView loaded from the item's first
 * image URL. As in the other adapters, rows are recycled through a ViewHolder held in the tag, and
 * a null list counts as zero rows.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexListFunction;

import java.util.List;

public class IndexXscDsListAdapter extends BaseAdapter{

	private Context mContext;
	private List<IndexListFunction> items;
	
	class ViewHolder{
		TextView itemCount,itemPublishTime,itemSource,itemTitle;
		SimpleDraweeView itemImg;
		LinearLayout zanLayout;
	}
	
	public IndexXscDsListAdapter(){}
	
	/**
	 * Unlike the sibling adapters, the list comes before the context in this constructor.
	 */
	public IndexXscDsListAdapter(List<IndexListFunction> items,Context context){
		this.mContext = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return (items==null?0:items.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_sgy_zxkt_list_item, null);
			holder.itemCount = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_zan_count);
			// The cast requires that the index_sgy_zxkt_list_item_img view in the layout is a
			// SimpleDraweeView.
			holder.itemImg = (SimpleDraweeView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_img);
			holder.itemPublishTime = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_publish_time);
			holder.itemSource = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_source);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_title);
			holder.zanLayout = (LinearLayout)convertView.findViewById(R.id.index_sgy_zxkt_list_item_zan_layout);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		final IndexListFunction item = items.get(position);
		// The upvote number is shown in the count slot, and the item's content text fills the
		// title slot below.
		holder.itemCount.setText(item.getUpvoteNum()+"");
		// Only the first URL is shown, so each item needs at least one image URL; an empty list
		// makes get(0) throw IndexOutOfBoundsException.
		holder.itemImg.setImageURI(Uri.parse(item.getImgUrls().get(0)));
		holder.itemPublishTime.setText("发布时间:"+item.getPublishTime());
		holder.itemSource.setText("来源:"+item.getSource());
		holder.itemTitle.setText(item.getContent());
		return convertView;
	}

}
