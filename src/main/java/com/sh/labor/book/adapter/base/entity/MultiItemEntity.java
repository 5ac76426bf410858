/*
 * Lets a list entry report which view type it is drawn with.
 */
package com.sh.labor.book.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
