/*
 * Feeds a grid with UtilityItem entries. Each cell shows an icon from a drawable resource id with
 * a text label, and cells are inflated once and then reused through a ViewHolder stored in the
 * view tag.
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
import com.sh.labor.book.model.UtilityItem;

import java.util.List;

public class GvFourItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<UtilityItem> mUtilities;

	public GvFourItemAdapter(Context context, List<UtilityItem> utilities) {
		super();
		this.mContext = context;
		this.mUtilities = utilities;

	}

	@Override
	public int getCount() {
		// Both branches of the conditional give the list size, so an empty list yields 0 and the
		// grid shows no cells.
		return ((mUtilities.size() != 0) ? mUtilities.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mUtilities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay matched to items only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.utility_tool_gv_item, null);
			holder.itemText = (TextView) convertView
					.findViewById(R.id.tool_gv_item_text);
			holder.itemImg = (ImageView) convertView
					.findViewById(R.id.tool_gv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UtilityItem item = mUtilities.get(position);
		// The label color is set from the black_33 resource on every bind, so every cell shows the
		// same color whether its view is new or recycled.
		holder.itemText.setTextColor(mContext.getResources().getColor(
				R.color.black_33));
		holder.itemText.setText(item.getText());
		holder.itemImg.setImageResource(item.getResId());
		return convertView;
	}

	class ViewHolder {
		TextView itemText;
		ImageView itemImg;

	}

}
