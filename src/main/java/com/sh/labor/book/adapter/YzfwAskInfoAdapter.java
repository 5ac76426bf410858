/*
 * Lists submitted enquiries, each row showing an AskInfo's theme, message, time and a status
 * image. Rows are inflated only when convertView is null, and their four child views are cached in
 * a ViewHolder kept in the view's tag, so recycled rows are just refilled.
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
import com.sh.labor.book.model.AskInfo;

import java.util.List;

public class YzfwAskInfoAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<AskInfo> infoList;
	
	/**
	 * The no-argument form leaves infoList null; getCount then reports 0, so the list asks for no
	 * rows and getView never reads it.
	 */
	public YzfwAskInfoAdapter() {}

	public YzfwAskInfoAdapter(Context mContext, List<AskInfo> infoList) {
		this.mContext = mContext;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.biao_dan_list, null);
			holder.itemContent = (TextView) convertView.findViewById(R.id.biao_dan_content);
			holder.itemTime = (TextView) convertView.findViewById(R.id.biao_dan_time);
			holder.itemStatusImg = (ImageView) convertView.findViewById(R.id.biao_dan_progress);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.biao_dan_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AskInfo info = infoList.get(position);
		holder.itemContent.setText(info.getMsg());
		holder.itemTime.setText(info.getTime());
		holder.itemTitle.setText(info.getTheme());
		// Status 1 and 2 select the two status drawables; any other status sets no image on this
		// row.
		if(info.getStatus() == 1) {
			holder.itemStatusImg.setImageResource(R.drawable.biao_dan_wcl);
		} else if(info.getStatus() == 2) {
			holder.itemStatusImg.setImageResource(R.drawable.biao_dan_ycl);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView itemContent,itemTime,itemTitle;
		ImageView itemStatusImg;
	}

}
