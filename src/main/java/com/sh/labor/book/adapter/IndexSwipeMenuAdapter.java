/*
 * Binds the rows of the side menu. Each row is inflated once from index_swipe_menu_item, with its
 * icon and name views cached in a ViewHolder tag. Each getView sets the menu name and finds the
 * icon at bind time by looking up the item's icon name with Resources.getIdentifier in the app's
 * own package. That lookup runs again every time a row is bound.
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
import com.sh.labor.book.model.SwipeMenuItem;

import java.util.List;

/**
 * Side menu rows: the icon named by the item (a drawable of the app) and the menu name.
 */
public class IndexSwipeMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<SwipeMenuItem> items;

    public IndexSwipeMenuAdapter(Context context, List<SwipeMenuItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an empty menu shows nothing instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_swipe_menu_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.swipe_menu_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.swipe_menu_item_name);
            convertView.setTag(holder);
        } else {
            // A reused row keeps its holder from the first inflate, so only the binding below runs
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        SwipeMenuItem item = items.get(position);
        // Name and icon are both set on every bind, so a recycled row shows nothing left over from
        // its previous item.
        holder.name.setText(item.getMenuName());
        // 0 (no such drawable) leaves the row without an icon.
        holder.icon.setImageResource(mContext.getResources().getIdentifier(item.getIconName(), "drawable", mContext.getPackageName()));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
