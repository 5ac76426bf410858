/*
 * Turns a list of IndexSgyZxktListItem into news-style rows, each built from one inflated layout.
 * getCount reports zero for a null list, so a list view using this adapter asks for no rows.
 * getView reuses rows through a ViewHolder kept in each row view's tag, then writes the count,
 * publish time, source and title, and puts a placeholder drawable in the image.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexSgyZxktListItem;

import java.util.List;

public class IndexSgyZxktAdapter extends BaseAdapter{

	private Context mContext;
	private List<IndexSgyZxktListItem> items;
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated;
	 * zanLayout is looked up but never written to.
	 */
	class ViewHolder{
		TextView itemCount,itemPublishTime,itemSource,itemTitle;
		ImageView itemImg;
		LinearLayout zanLayout;
	}
	
	/**
	 * Leaves context and items null, so getCount returns 0 and getView is never reached with the
	 * null context.
	 */
	public IndexSgyZxktAdapter(){}
	
	public IndexSgyZxktAdapter(Context context,List<IndexSgyZxktListItem> items){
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
			holder.itemImg = (ImageView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_img);
			holder.itemPublishTime = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_publish_time);
			holder.itemSource = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_source);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.index_sgy_zxkt_list_item_title);
			holder.zanLayout = (LinearLayout)convertView.findViewById(R.id.index_sgy_zxkt_list_item_zan_layout);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A recycled view still shows the previous item's values until each field below is
		// overwritten, so every field must be set on every call.
		final IndexSgyZxktListItem item = items.get(position);
		holder.itemCount.setText(item.getCount()+"");
		// Every row, new or recycled, gets the same loading drawable; no image from the item is
		// loaded here.
		holder.itemImg.setImageResource(R.drawable.loading);
		holder.itemPublishTime.setText("发布时间:"+item.getPublishTime());
		holder.itemSource.setText("来源:"+item.getSource());
		holder.itemTitle.setText(item.getTitle());
		return convertView;
	}

}
