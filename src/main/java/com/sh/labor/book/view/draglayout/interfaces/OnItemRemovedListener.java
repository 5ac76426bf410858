/*
 * Callback that receives the position and entity of a removed item.
 */
package com.sh.labor.book.view.draglayout.interfaces;

public interface OnItemRemovedListener<T> {
    void onItemRemoved(int position,T entity);
}
