/*
 * Contract for a nested list entry with a level, an expanded flag and child items.
 */
package com.sh.labor.book.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    int getLevel();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

}
