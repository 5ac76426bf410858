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

/**
 * Grid of tool entries (icon above its name) in a cell layout the caller chooses; every such
 * layout holds tool_gv_item_img and tool_gv_item_text.
 */
public class GridViewLineAdapter extends BaseAdapter {

    private Context mContext;
    private List<UtilityItem> mUtilities;
    private int layoutResId;

    public GridViewLineAdapter(Context context, List<UtilityItem> utilities, int layoutResId) {
        this.mContext = context;
        this.mUtilities = utilities;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return mUtilities == null ? 0 : mUtilities.size();
    }

    @Override
    public Object getItem(int position) {
        return mUtilities.get(position);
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
        UtilityItem item = mUtilities.get(position);
        holder.itemText.setText(item.getText());
        holder.itemImg.setImageResource(item.getResId());
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
