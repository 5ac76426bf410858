package com.sh.labor.book.view.draglayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.view.draglayout.holders.DragViewHolder;
import com.sh.labor.book.view.draglayout.interfaces.OnItemClickListener;
import com.sh.labor.book.view.draglayout.interfaces.OnItemRemovedListener;
import com.sh.labor.book.view.draglayout.interfaces.OnLongPressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid (four to a row) of the user's chosen columns that can be reordered by dragging. A long
 * press starts dragging and switches to edit ("long press") mode, where every cell shows its
 * delete badge and a tap removes the cell (OnItemRemovedListener hears which); outside edit mode
 * a tap goes to OnItemClickListener. Set up with datas(list).onItemClick(..).onLongPress(..)
 * .onItemRemoved(..).build(); getDatas gives the columns in their current order.
 */
public class DragRecyclerView extends ColumnGridView {

    private OnItemClickListener mItemClickListener;
    private OnLongPressListener mLongPressListener;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The columns to show; the list itself is kept and changed by drags and removals.
     */
    public DragRecyclerView datas(List<ParentColumnModel.ColumnModel.ColumnChildModel> datas) {
        mDatas = datas != null ? datas : new ArrayList<ParentColumnModel.ColumnModel.ColumnChildModel>();
        return this;
    }

    public DragRecyclerView onItemClick(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public DragRecyclerView onLongPress(OnLongPressListener listener) {
        mLongPressListener = listener;
        return this;
    }

    public DragRecyclerView onItemRemoved(OnItemRemovedListener listener) {
        mItemRemovedListener = listener;
        return this;
    }

    /**
     * Sets up the grid, the adapter and dragging.
     */
    @Override
    public void build() {
        super.build();
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    @Override
    boolean addBadge() {
        return false;
    }

    @Override
    void onCellClick(DragViewHolder holder, int position) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(holder, position);
        }
    }

    public List<ParentColumnModel.ColumnModel.ColumnChildModel> getDatas() {
        return mDatas;
    }

    /**
     * Appends a column (e.g. one added from another list).
     */
    public void addItem(Object item) {
        addItem((ParentColumnModel.ColumnModel.ColumnChildModel) item);
    }

    /**
     * Switches to edit mode: every cell shows its delete badge.
     */
    public void showDelete() {
        setBadgeMode(true);
    }

    /**
     * Leaves edit mode: the badges go away and taps are plain clicks again.
     */
    public void quitLongPressMode() {
        setBadgeMode(false);
    }

    /**
     * Long press drags a cell in any direction; dropping it over another cell swaps their places.
     */
    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from == NO_POSITION || to == NO_POSITION) {
                return false;
            }
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mDatas, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mDatas, i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragViewHolder) {
                if (!mBadgeMode) {
                    mBadgeMode = true;
                    for (int i = 0; i < getChildCount(); i++) {
                        ViewHolder holder = getChildViewHolder(getChildAt(i));
                        if (holder instanceof DragViewHolder) {
                            ((DragViewHolder) holder).onLongPressMode();
                        }
                    }
                    if (mLongPressListener != null) {
                        mLongPressListener.onLongPress();
                    }
                }
                ((DragViewHolder) viewHolder).onDrag();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof DragViewHolder) {
                ((DragViewHolder) viewHolder).onDragFinished();
            }
        }
    }
}
