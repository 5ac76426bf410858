/*
 * Splits data rows by each SectionEntity's isHeader flag. getDefItemViewType returns
 * SECTION_HEADER_VIEW or 0. onCreateDefViewHolder inflates the section header layout for the
 * former and, for the latter, the item layout given to the base constructor. Binding then goes to
 * convertHead or to convert. Adding the type to isFixedViewType makes the base class's grid span
 * lookup and staggered full-span cover section headers.
 */
package com.sh.labor.book.adapter.base;

import android.view.ViewGroup;

import com.sh.labor.book.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * BaseQuickAdapter over section rows: header rows use the section header layout and convertHead,
 * item rows the item layout and convert. Header rows span a whole grid row.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Type 0 matches the base default, so plain items take the base item layout path.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Section headers must be bound here, because the overridden isFixedViewType makes the
        // base onBindViewHolder return early for this type.
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            holder.dataPosition = position - getHeaderLayoutCount();
            holder.boundPosition = holder.getAdapterPosition();
            convertHead(holder, getItem(holder.dataPosition));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
