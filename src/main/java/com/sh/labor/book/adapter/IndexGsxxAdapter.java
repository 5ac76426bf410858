/*
 * Shows one fixed-layout row per IndexGsxxListItem, holding the company name, pay, address,
 * education requirement and feedback rate. getView inflates the row layout only when no recycled
 * view is passed in, caches the seven text views in a ViewHolder stored as the view's tag, then
 * copies the item's fields into them on every call.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.IndexGsxxListItem;

import java.util.List;

public class IndexGsxxAdapter extends BaseAdapter {
	private List<IndexGsxxListItem> items;
	private Context mContext;

	public IndexGsxxAdapter(Context mContext, List<IndexGsxxListItem> items) {
		super();
		this.mContext = mContext;
		this.items = items;
	}

	/**
	 * Leaves both the list and the context null; getCount then reports zero rows, so getView is
	 * not reached until a list is supplied.
	 */
	public IndexGsxxAdapter() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wygz_gsxx, null);
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.wyrh_content);
			holder.itemCompany = (TextView) convertView
					.findViewById(R.id.wyrh_dan_wei);
			holder.itemData = (TextView) convertView
					.findViewById(R.id.wyrh_data);
			holder.itemMoney = (TextView) convertView
					.findViewById(R.id.wyrh_money);
			holder.itemDz = (TextView) convertView
					.findViewById(R.id.wyrh_di_zhi);
			holder.itemXl = (TextView) convertView
					.findViewById(R.id.wyrh_xue_li);

			holder.itemFk = (TextView) convertView
					.findViewById(R.id.fan_kui_l);

			// Keeping the holder in the tag lets recycled rows skip the seven findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		IndexGsxxListItem item = items.get(position);
		// Appending "" turns each getter result into a string, whatever type the model returns, so
		// setText takes the CharSequence overload.
		holder.itemTitle.setText(item.getContent() + "");
		holder.itemCompany.setText(item.getCompanyName() + "");
		holder.itemData.setText(item.getData() + "");
		holder.itemMoney.setText(item.getMoney() + "");
		holder.itemDz.setText(item.getDiZhi() + "");
		holder.itemXl.setText(item.getXueLi() + "");
		holder.itemFk.setText(item.getFanKlv() + "");
		return convertView;

	}
	class ViewHolder {
		TextView itemTitle;// 招聘内容
		TextView itemCompany;// 公司
		TextView itemData;
		TextView itemMoney;// 工资
		TextView itemDz;// 地址
		TextView itemXl;// 学历要求
		TextView itemFk;// 反馈率
	}

}
