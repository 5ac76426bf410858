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
 * Grid (four to a row) of the columns not yet chosen. With showAdd(true) each cell shows an add
 * badge and a tap takes the cell out of this grid and hands it to OnItemRemovedListener (which
 * puts it into the chosen list). Set up with datas(list).onItemRemoved(..).build().
 */
public class UnsignedRecyclerView extends RecyclerView {

    private List<ParentColumnModel.ColumnModel.ColumnChildModel> mDatas =
            new ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel>();
    private OnItemRemovedListener mItemRemovedListener;
    private boolean mShowAdd;
    private ColumnAdapter mAdapter;

    public UnsignedRecyclerView(Context context) {
        super(context);
    }

    public UnsignedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnsignedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnsignedRecyclerView datas(List<ParentColumnModel.ColumnModel.ColumnChildModel> datas) {
        mDatas = datas != null ? datas : new ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel>();
        return this;
    }

    public UnsignedRecyclerView onItemRemoved(OnItemRemovedListener listener) {
        mItemRemovedListener = listener;
        return this;
    }

    public void build() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ColumnAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Puts a column back into this grid.
     */
    public void addItem(ParentColumnModel.ColumnModel.ColumnChildModel item) {
        mDatas.add(item);
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(mDatas.size() - 1);
        }
    }

    /**
     * Shows or hides the add badges; taps add a column only while they show.
     */
    public void showAdd(boolean show) {
        mShowAdd = show;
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

    private class ColumnAdapter extends Adapter<DragViewHolder> {

        @Override
        public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final DragViewHolder holder = new DragViewHolder(ColumnItemViews.create(parent.getContext(), true));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mShowAdd && position != NO_POSITION) {
                        removeAt(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(DragViewHolder holder, int position) {
            holder.mTextView.setText(mDatas.get(position).getName());
            if (mShowAdd) {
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
