/*
 * Shows FwzSelection items in a sectioned list, with a separate layout for section headers.
 */
package com.sh.labor.book.adapter;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseSectionQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.fwz.FwzSelection;

import java.util.List;

public class FwzAdapter extends BaseSectionQuickAdapter<FwzSelection, BaseViewHolder> {
    public FwzAdapter(int layoutResId, int sectionHeadResId, List<FwzSelection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Headers receive no binding, so they show their layout as inflated.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, FwzSelection item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, FwzSelection item) {
        // An image is set only when getRes() differs from 1. With 1, the image view is left as it
        // was.
        if(1 != item.t.getRes()) {
            helper.setImageResource(R.id.item_img, item.t.getRes());
        }
        helper.setText(R.id.item_content, item.t.getContent());
    }
}
