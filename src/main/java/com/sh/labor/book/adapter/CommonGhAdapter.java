/*
 * Binds each CommonGhInfo's value into the view with id et, one row per item, using the layout
 * given to the constructor.
 */
package com.sh.labor.book.adapter;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.CommonGhInfo;

import java.util.List;

public class CommonGhAdapter extends BaseQuickAdapter<CommonGhInfo, BaseViewHolder> {
    public CommonGhAdapter(int layoutResId, List<CommonGhInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonGhInfo item) {
        helper.setText(R.id.et, item.getVal());
    }
}
