/*
 * Fills each search-result row with the item's title and content, using the layout given to the
 * constructor.
 */
package com.sh.labor.book.adapter;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.home.SearchItemModel;

import java.util.List;

public class FjSearchListAdapter extends BaseQuickAdapter<SearchItemModel, BaseViewHolder> {
    public FjSearchListAdapter(int layoutResId, List<SearchItemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItemModel item) {
        helper.setText(R.id.search_item_title, item.getTitle());
        helper.setText(R.id.search_item_content, item.getContent());
    }
}
