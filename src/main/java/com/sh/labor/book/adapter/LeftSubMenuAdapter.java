/*
 * Supplies rows for a sub-menu list from HomeMenuModel entries, inflating left_sub_menu_item and
 * showing each entry's title. Entries of type 2 are drawn smaller and lighter than the rest.
 * setNewData swaps the list and redraws the rows.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.HomeMenuModel;

import java.util.List;

/***********************************
 * 左侧子菜单适配器
 **********************************/

public class LeftSubMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<HomeMenuModel> list;

    public LeftSubMenuAdapter(Context cxt, List<HomeMenuModel> list) {
        inflater = LayoutInflater.from(cxt);
        this.list = list;
    }

    /**
     * Keeps the passed list reference rather than copying it. It must not be null, because
     * getCount calls size() on it.
     */
    public void setNewData(List<HomeMenuModel> list) {
        this.list=list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers read entries from their own list rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows keep their ViewHolder in the view's tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.left_sub_menu_item, null);
            viewHolder.tv_sub_menu = (TextView) view.findViewById(R.id.tv_sub_menu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_sub_menu.setText(list.get(i).getTitle());

        // Size and color are both set in each branch because a recycled row may carry the other
        // type's style: type 2 uses 12sp in rgb(177,177,177), and others use 15sp in #787878.
        if (2 == list.get(i).getType()) {
            viewHolder.tv_sub_menu.setTextColor(Color.rgb(177, 177, 177));
            viewHolder.tv_sub_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            viewHolder.tv_sub_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            viewHolder.tv_sub_menu.setTextColor(Color.parseColor("#787878"));
        }
        return view;
    }

    class ViewHolder {
        TextView tv_sub_menu;
    }


}
