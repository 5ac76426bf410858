/*
 * Declares an adapter for information entries whose convert binds nothing, so each row shows only
 * what the item layout itself contains.
 */
package com.sh.labor.book.adapter.hlg;

import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;

import java.util.List;

public class QydzAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {
    public QydzAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {

    }
}
