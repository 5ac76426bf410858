/*
 * Binds shortcut cells, each showing a title and an icon drawable taken from a UtilityItem.
 */
package com.sh.labor.book.adapter.pyq;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.UtilityItem;

import java.util.List;

public class MyGroupBottomAdapter extends BaseQuickAdapter<UtilityItem, BaseViewHolder> {
    public MyGroupBottomAdapter(int layoutResId, List<UtilityItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UtilityItem item) {
        helper.setText(R.id.my_sheet_item_tv,item.getTitle());
        // The resource is applied as the view's background rather than its image source, so it
        // stretches to the view's bounds.
        helper.setBackgroundRes(R.id.iv,item.getResId());
    }
}
