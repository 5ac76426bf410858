/*
 * Turns a list of IndexTgyhListItem into group-offer rows showing title, issuer, two prices, a
 * time and a placeholder image. getCount treats a null list as empty. getView inflates a row only
 * when no view is offered for reuse, keeps its child views in a ViewHolder stored as the row's
 * tag, and fills every field from the item at that position.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexTgyhListItem;

import java.util.List;

public class IndexTgyhListAdapter extends BaseAdapter{

	private Context mContext;
	private List<IndexTgyhListItem> items;
	
	public IndexTgyhListAdapter(Context context,List<IndexTgyhListItem> items){
		this.mContext = context;
		this.items = items;
	}
	
	/**
	 * With no list, getCount is 0 and the null context is never used to inflate.
	 */
	public IndexTgyhListAdapter(){}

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
		// A non-null convertView always comes from an earlier call of this method, so its tag is
		// the ViewHolder set below.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.index_tuan_gou_you_hui_list_item, null);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_left_title);
			holder.itemDanWei = (TextView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_left_dan_wei);
			holder.itemRightImg = (ImageView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_right_img);
			holder.itemZjPrice = (TextView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_left_zhi_jie_price);
			holder.itemMsPrice = (TextView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_left_men_shi_price);
			holder.itemTime = (TextView)convertView.findViewById(R.id.index_tuan_gou_you_hui_list_item_left_time);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		final IndexTgyhListItem item = items.get(position);
		holder.itemTitle.setText(item.getTitle());
		holder.itemDanWei.setText("发起单位 : "+item.getDanWei());
		holder.itemRightImg.setImageResource(R.drawable.loading);
		// Both prices are wrapped in a fixed currency prefix and unit suffix. For example, a
		// zjPrice of 1.5 shows as those marks around "1.5"; the value is not reformatted.
		holder.itemZjPrice.setText("￥"+item.getZjPrice()+"万");
		holder.itemMsPrice.setText("门市价: ￥"+item.getMsPrice()+"万");
		holder.itemTime.setText("时间: "+item.getTime());
		return convertView;
	}
	/**
	 * Declared after getView but used only there; an inner class, so each holder keeps a reference
	 * to its adapter.
	 */
	class ViewHolder{
		TextView itemTitle,itemDanWei,itemZjPrice,itemMsPrice,itemTime;
		ImageView itemRightImg;
	}

}
