package com.sh.labor.book.ui.customer.dataselector;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {
    /**
     * Number of items.
     */
    int getItemsCount();

    /**
     * Text of the item at index, or null when the index is out of range.
     */
    String getItem(int index);

    /**
     * Length in characters of the longest item; the wheel sizes itself from it.
     */
    int getMaximumLength();
}
