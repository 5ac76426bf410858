/*
 * Lets one adapter show items with different layouts. A subclass calls addItemType once per type.
 * The base class asks getDefItemViewType for each data row, which returns the item's own
 * getItemType. onCreateDefViewHolder then inflates the layout stored under that type. The
 * type-to-layout map is created on the first registration.
 */
package com.sh.labor.book.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.sh.labor.book.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose items choose their layout: each item's getItemType picks the layout
 * registered for it with addItemType.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // Unregistered types throw here, because SparseIntArray.get would otherwise hand back 0 as
        // a layout id.
        if (layouts == null || layouts.indexOfKey(viewType) < 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layouts.get(viewType);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
