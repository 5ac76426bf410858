/*
 * Turns a list of IndexZwgzListFunction into job-listing rows from the wygz_xlist layout. The same
 * ViewHolder reuse scheme is used as in the other adapters, and getCount treats a null list as
 * empty. getView copies the job fields as text and swaps in fixed default texts for a blank
 * region, work-life or education value.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexZwgzListFunction;

import java.util.List;

public class IndexWygzAdapter extends BaseAdapter{

	private Context mContext;
	private List<IndexZwgzListFunction> items;
	
	class ViewHolder{
		
		/**
		 * One view for each displayed job field; all nine are set on every bind, so recycled rows
		 * keep none of their old text.
		 */
		TextView itemTitle,itemCompany,itemData,itemMoney,
		itemDz,itemXl,itemRs,itemHy,itemGznx;
	}
	
	public IndexWygzAdapter(){}
	
	public IndexWygzAdapter(Context context,List<IndexZwgzListFunction> items){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wygz_xlist, null);
			holder.itemTitle = (TextView)convertView.findViewById(R.id.wyrh_content);
			holder.itemCompany = (TextView)convertView.findViewById(R.id.wyrh_dan_wei);
			holder.itemData = (TextView)convertView.findViewById(R.id.wyrh_data);
			holder.itemMoney = (TextView)convertView.findViewById(R.id.wyrh_money);
			holder.itemDz = (TextView)convertView.findViewById(R.id.wyrh_di_zhi);
			holder.itemXl = (TextView)convertView.findViewById(R.id.wyrh_xue_li);
			holder.itemRs = (TextView)convertView.findViewById(R.id.wyrh_ren_shu);
			holder.itemHy = (TextView)convertView.findViewById(R.id.wyrh_hang_ye);
			holder.itemGznx = (TextView)convertView.findViewById(R.id.wyrh_jy);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		IndexZwgzListFunction item = items.get(position);
		// Concatenating with "" turns a null getter result into the text "null" instead of
		// throwing from setText.
		holder.itemTitle.setText(item.getJob_name()+"");
		holder.itemCompany.setText(item.getCompany()+"");
		holder.itemData.setText(item.getPublished_time()+"");
		holder.itemMoney.setText(item.getWage()+"");
		// The people count gets a fixed suffix, so a count of 5 displays as "5" followed by that
		// suffix.
		holder.itemRs.setText(item.getPeople_num()+"人");
		holder.itemHy.setText(item.getIndustry()+"");
		// Because of the +"", a null region becomes "null" and is not treated as empty; only an
		// actual empty string gets the default city text.
		if("".equals(item.getWork_region()+"")){
			holder.itemDz.setText("上海");
		}
		else{
			holder.itemDz.setText(item.getWork_region());
		}
		// Unlike the region check, this calls toString() directly, so getWork_life and
		// getEducation must not return null here or a NullPointerException is thrown.
		if("".equals(item.getWork_life().toString())){
			holder.itemGznx.setText("不限");
		}
		else{
			holder.itemGznx.setText(item.getWork_life());
		}
		if("".equals(item.getEducation().toString())){
			holder.itemXl.setText("不限");
		}
		else{
			holder.itemXl.setText(item.getEducation());
		}
		return convertView;
	}

}
