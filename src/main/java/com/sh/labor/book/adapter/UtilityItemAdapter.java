/*
 * Supplies the cells of a grid of utility entries, each cell a label with an icon taken from one
 * UtilityItem in the list given at construction. getView inflates a cell only when the grid has
 * none to recycle, caches its two child views in a ViewHolder stored as the view's tag, and then
 * fills them from the item at that position.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.UtilityItem;

import java.util.List;

public class UtilityItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<UtilityItem> mUtilities;

    public UtilityItemAdapter(Context mContext, List<UtilityItem> mUtilities) {
        this.mContext = mContext;
        this.mUtilities = mUtilities;
    }

    @Override
    public int getCount() {
        return mUtilities.size() == 0 ? 0 : mUtilities.size();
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
        ViewHolder holder = null;
        // A null convertView means no recycled cell is available; inflating with a null parent
        // drops the layout root's own layout parameters.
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
        // Only items whose strType equals one of these two labels get an explicit text color, the
        // first darker than the second.
        if ("欢乐谷".equals(item.getStrType())) {
            holder.itemText.setTextColor(Color.parseColor("#333333"));
        }
        if ("首页".equals(item.getStrType())) {
            holder.itemText.setTextColor(Color.parseColor("#666666"));
        }
        holder.itemText.setText(item.getText());
        // The item supplies a resource id rather than an image, so the icon is loaded from the
        // app's drawables.
        holder.itemImg.setImageResource(item.getResId());
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }

}
