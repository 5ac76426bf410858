package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.common.UtilityItem;

import java.util.List;

/**
 * Grid of a column's entries (icon above its name) in a cell layout the caller chooses; every
 * such layout holds tool_gv_item_img and tool_gv_item_text.
 */
public class MainGvAdapter extends BaseAdapter {

    private Context mContext;
    private List<UtilityItem> itemList;
    private int layoutResId;

    public MainGvAdapter(Context context, List<UtilityItem> itemList, int layoutResId) {
        this.mContext = context;
        this.itemList = itemList;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.tool_gv_item_text);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.tool_gv_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UtilityItem item = itemList.get(position);
        holder.itemText.setText(item.getText());
        holder.itemImg.setImageResource(item.getResId());
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
