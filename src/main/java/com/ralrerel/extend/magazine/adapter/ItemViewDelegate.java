/*
 * Row-type contract: picks items by position and binds them into a ViewHolder.
 */
package com.ralrerel.extend.magazine.adapter;

/**
 * 多布局切换
 */
public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
