package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.model.my.MyHobby;
import com.sh.labor.book.view.dragview.DragGirdView;

import java.util.List;

/**
 * Adapter of the editable hobby grid. The last entry is the "add" cell. In edit mode every other
 * cell shows a delete mark; after a delete, the cells that followed the deleted one slide into
 * their new places. Subclasses give the distance between two cells.
 */
public abstract class DragBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<MyHobby> mList;
    /**
     * Holder of the cell that initView prepared last; playAnimation and setItemContent act on it.
     */
    private ViewHolder mHolder;

    public DragBaseAdapter(Context context, List<MyHobby> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setData(List<MyHobby> list) {
        this.mList = list;
    }

    protected abstract int getVerticalDistance();

    protected abstract int getHorizontalDistance();

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView or inflates a new cell, and makes it the cell the next calls act on.
     */
    protected View initView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_gridview_item, null);
            ViewHolder holder = new ViewHolder();
            holder.root = convertView;
            holder.text = (TextView) convertView.findViewById(R.id.channel_item_text);
            holder.delete = (ImageView) convertView.findViewById(R.id.channel_item_delete);
            convertView.setTag(holder);
        }
        mHolder = (ViewHolder) convertView.getTag();
        return convertView;
    }

    /**
     * After a delete in the grid (isMine), each cell from the deleted index on slides in from the
     * place it had before, one cell further on. The delete is spent once the last cell is bound.
     */
    protected void playAnimation(boolean isMine, int position, int clickIndex) {
        if (!DragGirdView.isDoDelete() || !isMine) {
            return;
        }
        if (position >= clickIndex) {
            // The grid spans the screen's width, which tells how many cells make a row.
            int h = getHorizontalDistance();
            int columns = h > 0 ? Math.max(1, mContext.getResources().getDisplayMetrics().widthPixels / h) : 1;
            float fromX = h;
            float fromY = 0;
            if ((position + 1) % columns == 0) {
                // The follower sat at the start of the next row.
                fromX = -(columns - 1) * h;
                fromY = getVerticalDistance();
            }
            TranslateAnimation animation = new TranslateAnimation(fromX, 0, fromY, 0);
            animation.setDuration(300);
            mHolder.root.startAnimation(animation);
        }
        if (position == getCount() - 1) {
            DragGirdView.setDoDelete(false);
        }
    }

    /**
     * Binds the cell's name; in edit mode every cell but the last ("add") one shows the delete
     * mark.
     */
    protected void setItemContent(boolean isEdit, int position) {
        MyHobby hobby = mList.get(position);
        mHolder.text.setText(hobby.getColumnName());
        boolean isAddCell = position == getCount() - 1;
        if (isAddCell && hobby.getResId() != 0) {
            mHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, hobby.getResId(), 0, 0);
        } else {
            mHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mHolder.delete.setVisibility(isEdit && !isAddCell ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder {
        View root;
        TextView text;
        ImageView delete;
    }
}
