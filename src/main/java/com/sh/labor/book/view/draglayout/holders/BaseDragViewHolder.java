/*
 * Abstract RecyclerView row holder with four callbacks: two for the drag animation and its end,
 * two for entering and leaving long-press edit mode.
 */
package com.sh.labor.book.view.draglayout.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseDragViewHolder extends RecyclerView.ViewHolder {

    public BaseDragViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * 这时拖动动画
     */
    public abstract void onDrag();

    /**
     * 拖动动画结束
     */
    public abstract void onDragFinished();

    /**
     * 进入长按"编辑"模式
     */
    public abstract void onLongPressMode();

    /**
     * 完成长按"编辑"模式
     */
    public abstract void onNormalMode();
}
