/*
 * Shows a column's entries in a RecyclerView grid. onCreateViewHolder inflates
 * utility_tool_gv_item and finds its text and image views once per holder. onBindViewHolder writes
 * the entry's name and icon and attaches tap and long-press handlers that forward to the listener
 * set through setOnItemClickLitener. The handlers read that field when the event fires, so the
 * listener can be set or replaced at any time after binding.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.common.UtilityItem;

import java.util.List;

/**
 * RecyclerView grid of a column's entries (icon above its name); taps and long presses go to the
 * OnItemClickLitener with the entry's position.
 */
public class RVGridViewAdapter extends RecyclerView.Adapter<RVGridViewAdapter.GridViewHolder> {

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private Context mContext;
    private List<UtilityItem> mDatas;
    /**
     * Null until setOnItemClickLitener is called; until then, taps and long presses are ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public RVGridViewAdapter(Context context, List<UtilityItem> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.utility_tool_gv_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {
        UtilityItem item = mDatas.get(position);
        holder.text.setText(item.getText());
        holder.img.setImageResource(item.getResId());
        // The listeners are set again on each bind and replace the ones from the holder's previous
        // bind, so each holder has one handler of each kind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read when the click happens, not taken from the bind, so it
                    // is the entry's current index even after items have moved. It is
                    // RecyclerView.NO_POSITION (-1) if the item was removed before the layout
                    // updated.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                // Returning false marks the long press as not handled, so the view's usual touch
                // handling, such as a click when the finger lifts, can still follow.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list gives an empty grid.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView img;

        GridViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tool_gv_item_text);
            img = (ImageView) view.findViewById(R.id.tool_gv_item_img);
        }
    }
}
