/*
 * Renders each option as a checkable control whose label and checked state come straight from the
 * bean, so changing a choice means updating the bean's select flag and rebinding the row.
 */
package com.sh.labor.book.adapter.ght;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.WywqBean;

import java.util.List;

public  class SqrInfoAdapter extends BaseQuickAdapter<WywqBean, BaseViewHolder> {
    public SqrInfoAdapter(int layoutResId, List<WywqBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, WywqBean item) {
        helper.setText(R.id.bt,item.getTextSelected());
        helper.setChecked(R.id.bt, item.getSelect());
    }
}
