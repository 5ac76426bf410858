/*
 * Callback that receives the row's view holder when a drag starts.
 */
package com.sh.labor.book.view.draglayout.interfaces;

import android.support.v7.widget.RecyclerView;

public interface DragItemStartListener {
    /**
     * 开始拖拽
     * @param current
     */
    void onDragStart(RecyclerView.ViewHolder current);
}
