/*
 * Turns a list of entries of any type into grid cells. getView inflates the caller's layout once
 * per recycled cell and keeps its text and image views in a ViewHolder stored as the cell's tag.
 * On every call it rebinds both views through the subclass's getText and getResId, so subclasses
 * never touch views.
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

import java.util.List;

/**
 * Grid of entries (icon above its name) in a cell layout the caller chooses; every such layout
 * holds tool_gv_item_img and tool_gv_item_text. Subclasses say where an entry keeps its name and
 * icon.
 */
public abstract class IconGridAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> items;
    private int layoutResId;

    protected IconGridAdapter(Context context, List<T> items, int layoutResId) {
        this.mContext = context;
        // The list is held by reference, so later changes to it show once the owner calls
        // notifyDataSetChanged.
        this.items = items;
        this.layoutResId = layoutResId;
    }

    protected abstract String getText(T item);

    protected abstract int getResId(T item);

    @Override
    public int getCount() {
        // A null list gives an empty grid. The grid then never asks getItem or getView for a
        // position.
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
            // Passing parent with attachToRoot false applies the layout's own params without
            // adding the cell to the grid here.
            convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.tool_gv_item_text);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.tool_gv_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = items.get(position);
        holder.itemText.setText(getText(item));
        // Text and image are set on every bind, so a recycled cell never keeps the previous
        // entry's content.
        holder.itemImg.setImageResource(getResId(item));
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
