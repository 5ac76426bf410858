/*
 * Fills a grid of unions whose pictures come from the network through Fresco. Each cell is
 * inflated once from lower_city_estate_item, with its name text and SimpleDraweeView cached in a
 * ViewHolder tag. getView writes the menu name, parses the string held in getIconName as a URI and
 * hands it to the drawee, which loads the picture itself.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.model.BookIndexFunction;

import java.util.List;

/**
 * Grid of district or industry unions: each cell shows the union's picture (the image URL held in
 * getIconName) above its name.
 */
public class LowerCityEstateAdapter extends BaseAdapter {

    private Context mContext;
    private List<BookIndexFunction> functions;

    public LowerCityEstateAdapter(Context context, List<BookIndexFunction> functions) {
        this.mContext = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lower_city_estate_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.lower_city_estate_item_name);
            holder.img = (SimpleDraweeView) convertView.findViewById(R.id.lower_city_estate_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookIndexFunction function = functions.get(position);
        holder.name.setText(function.getMenuName());
        // TextUtils.isEmpty covers both null and "", so only a non-empty string is ever parsed as
        // a URI.
        if (!TextUtils.isEmpty(function.getIconName())) {
            holder.img.setImageURI(Uri.parse(function.getIconName()));
        } else {
            // Cells are recycled, so clearing is needed here: without it a cell reused for a union
            // with no picture would keep the last union's image. The cast picks the Uri overload
            // of setImageURI, because a bare null would match both the Uri and the String
            // versions.
            holder.img.setImageURI((Uri) null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        SimpleDraweeView img;
    }
}
