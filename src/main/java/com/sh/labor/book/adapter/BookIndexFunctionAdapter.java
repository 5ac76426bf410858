package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.BookIndexFunction;

import java.util.List;

/**
 * Grid of the home page's functions: each cell shows the icon named by getIconName (a drawable
 * or mipmap of the app) above the menu name.
 */
public class BookIndexFunctionAdapter extends BaseAdapter {

    private List<BookIndexFunction> functions;
    private Context mContext;

    public BookIndexFunctionAdapter(List<BookIndexFunction> functions, Context context) {
        this.functions = functions;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return functions == null ? 0 : functions.size();
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.utility_tool_gv_item, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.tool_gv_item_text);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.tool_gv_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookIndexFunction function = functions.get(position);
        holder.itemText.setText(function.getMenuName());
        // 0 (no such icon) leaves the cell without an image.
        int resId = mContext.getResources().getIdentifier(function.getIconName(), "drawable", mContext.getPackageName());
        if (resId == 0) {
            resId = mContext.getResources().getIdentifier(function.getIconName(), "mipmap", mContext.getPackageName());
        }
        holder.itemImg.setImageResource(resId);
        return convertView;
    }

    class ViewHolder {
        TextView itemText;
        ImageView itemImg;
    }
}
