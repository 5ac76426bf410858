package com.sh.labor.book.view.draglayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.view.draglayout.holders.DragViewHolder;
import com.sh.labor.book.view.draglayout.interfaces.OnItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid (four to a row) of columns, each cell with a badge (delete or add, as the subclass says).
 * In badge mode every cell shows its badge and a tap takes the cell out of the grid and hands it
 * to OnItemRemovedListener; outside it a tap goes to onCellClick.
 */
public abstract class ColumnGridView extends RecyclerView {

    List<ParentColumnModel.ColumnModel.ColumnChildModel> mDatas =
            new ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel>();
    OnItemRemovedListener mItemRemovedListener;
    boolean mBadgeMode;
    ColumnAdapter mAdapter;

    public ColumnGridView(Context context) {
        super(context);
    }

    public ColumnGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the cells' badge is the add badge (else the delete badge). */
    abstract boolean addBadge();

    /** A tap on a cell outside badge mode. */
    void onCellClick(DragViewHolder holder, int position) {
    }

    /**
     * Sets up the grid and its adapter.
     */
    public void build() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ColumnAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Puts a column (back) into this grid, at its end.
     */
    public void addItem(ParentColumnModel.ColumnModel.ColumnChildModel item) {
        mDatas.add(item);
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(mDatas.size() - 1);
        }
    }

    void setBadgeMode(boolean on) {
        mBadgeMode = on;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private void removeAt(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        ParentColumnModel.ColumnModel.ColumnChildModel removed = mDatas.remove(position);
        mAdapter.notifyItemRemoved(position);
        if (mItemRemovedListener != null) {
            mItemRemovedListener.onItemRemoved(position, removed);
        }
    }

    class ColumnAdapter extends Adapter<DragViewHolder> {

        @Override
        public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final DragViewHolder holder = new DragViewHolder(ColumnItemViews.create(parent.getContext(), addBadge()));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == NO_POSITION) {
                        return;
                    }
                    if (mBadgeMode) {
                        removeAt(position);
                    } else {
                        onCellClick(holder, position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(DragViewHolder holder, int position) {
            holder.mTextView.setText(mDatas.get(position).getName());
            if (mBadgeMode) {
                holder.onLongPressMode();
            } else {
                holder.onNormalMode();
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}
