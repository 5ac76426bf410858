/*
 * Callback with no arguments, called when a long press happens.
 */
package com.sh.labor.book.view.draglayout.interfaces;

public interface OnLongPressListener {
    void onLongPress();
}
