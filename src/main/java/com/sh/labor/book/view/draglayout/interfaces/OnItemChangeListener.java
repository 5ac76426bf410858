/*
 * Callbacks for item inserts, moves and removals by position; onItemMove returns a boolean.
 */
package com.sh.labor.book.view.draglayout.interfaces;

public interface OnItemChangeListener<T> {
    void onItemInsert(int position, T entity);

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
