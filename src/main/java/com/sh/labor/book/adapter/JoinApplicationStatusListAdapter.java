/*
 * Lists the status history of an application from AuditStatusInfo entries: status type, message
 * and time per row. The first row is drawn in a red colour resource. Every other row gets back the
 * text colours its views had when they were inflated, which the ViewHolder records once. Null
 * lists yield zero rows.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.AuditStatusInfo;

import java.util.List;

public class JoinApplicationStatusListAdapter extends BaseAdapter{

	private Context mContext;
	private List<AuditStatusInfo> items;
	
	/**
	 * Both fields stay null, so getCount returns 0.
	 */
	public JoinApplicationStatusListAdapter(){}
	
	public JoinApplicationStatusListAdapter(Context context,List<AuditStatusInfo> items){
		this.mContext = context;
		this.items = items;
	}
	class ViewHolder{
		TextView type,content,time;
		/**
		 * The layout's own text colours, saved at inflate time so a recycled row can be returned
		 * to them.
		 */
		ColorStateList typeColors,contentColors,timeColors;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.join_application_status_list_item, null);
			holder.type = (TextView)convertView.findViewById(R.id.join_application_status_list_item_type);
			holder.content = (TextView)convertView.findViewById(R.id.join_application_status_list_item_content);
			holder.time = (TextView)convertView.findViewById(R.id.join_application_status_list_item_time);
			// Colours are read before any recolouring, so they are the layout defaults and never
			// the red used for row 0.
			holder.typeColors = holder.type.getTextColors();
			holder.contentColors = holder.content.getTextColors();
			holder.timeColors = holder.time.getTextColors();
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		AuditStatusInfo statusInfo = items.get(position);
		// The latest status entry is highlighted
		if(position==0){
			holder.content.setTextColor(mContext.getResources().getColor(R.color.red1));
			holder.type.setTextColor(mContext.getResources().getColor(R.color.red1));
			holder.time.setTextColor(mContext.getResources().getColor(R.color.red1));
		}
		else{
			holder.content.setTextColor(holder.contentColors);
			holder.type.setTextColor(holder.typeColors);
			holder.time.setTextColor(holder.timeColors);
		}
		// Status goes into the type view and msg into the content view; the names of the getters
		// and views differ.
		holder.content.setText(statusInfo.getMsg());
		holder.type.setText(statusInfo.getStatus());
		holder.time.setText(statusInfo.getTime());
		return convertView;
	}

}
