/*
 * Callback that receives a clicked row's view holder and its position.
 */
package com.sh.labor.book.view.draglayout.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
