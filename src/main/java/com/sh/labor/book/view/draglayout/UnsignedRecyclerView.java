package com.sh.labor.book.view.draglayout;

import android.content.Context;
import android.util.AttributeSet;

import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.view.draglayout.interfaces.OnItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid (four to a row) of the columns not yet chosen. With showAdd(true) each cell shows an add
 * badge and a tap takes the cell out of this grid and hands it to OnItemRemovedListener (which
 * puts it into the chosen list). Set up with datas(list).onItemRemoved(..).build().
 */
public class UnsignedRecyclerView extends ColumnGridView {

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

    @Override
    boolean addBadge() {
        return true;
    }

    /**
     * Shows or hides the add badges; taps add a column only while they show.
     */
    public void showAdd(boolean show) {
        setBadgeMode(show);
    }
}
