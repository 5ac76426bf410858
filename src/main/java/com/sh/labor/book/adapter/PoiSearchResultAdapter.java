/*
 * Lists the results of a map search. Each row is inflated once from poi_search_result_item, with
 * its five text views cached in a ViewHolder tag. getView fills them from the PoiSearchModel at
 * that position. setList swaps in a new result set, and getCount and getView read from it from
 * then on.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.PoiSearchModel;

import java.util.List;

/**
 * List of map search results: the row's number (the same number its map marker shows), name,
 * type, address and distance in metres.
 */
public class PoiSearchResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiSearchModel> list;

    public PoiSearchResultAdapter(Context context, List<PoiSearchModel> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Only swaps the list; the caller then calls notifyDataSetChanged.
     */
    public void setList(List<PoiSearchModel> list) {
        // Nothing redraws until notifyDataSetChanged is called, and the rows still on screen keep
        // showing the old results until then.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setList(null) clears the results on the next
        // refresh.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_search_result_item, parent, false);
            holder.index = (TextView) convertView.findViewById(R.id.poi_result_item_index);
            holder.title = (TextView) convertView.findViewById(R.id.poi_result_item_title);
            holder.type = (TextView) convertView.findViewById(R.id.poi_result_item_type);
            holder.address = (TextView) convertView.findViewById(R.id.poi_result_item_address);
            holder.distance = (TextView) convertView.findViewById(R.id.poi_result_item_distance);
            convertView.setTag(holder);
        } else {
            // A reused row brings its holder along, so no views are looked up again while
            // scrolling.
            holder = (ViewHolder) convertView.getTag();
        }
        PoiSearchModel model = list.get(position);
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5". The number follows
        // the row's place in the current list, not any field of the model.
        holder.index.setText(String.valueOf(position + 1));
        holder.title.setText(model.getTitle());
        holder.type.setText(model.getType());
        holder.address.setText(model.getAddress());
        // The distance is shown unformatted with "m" appended, so a distance of 350 shows "350m".
        holder.distance.setText(model.getDistance() + "m");
        return convertView;
    }

    class ViewHolder {
        TextView index;
        TextView title;
        TextView type;
        TextView address;
        TextView distance;
    }
}
