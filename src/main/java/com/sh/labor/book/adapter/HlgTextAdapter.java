/*
 * Binds YbInfo items as text chips whose background and text color follow the item's selected
 * flag.
 */
package com.sh.labor.book.adapter;

import android.graphics.Color;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.hlg.YbInfo;

import java.util.List;

public class HlgTextAdapter extends BaseQuickAdapter<YbInfo, BaseViewHolder> {


    public HlgTextAdapter(int layoutResId, List<YbInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YbInfo item) {
        helper.setText(R.id.hlg_tv_item, item.getText());
        // Selected chips use the corner background with white text, and the others use the grey
        // background with black text. Both properties are reset on each bind because holders are
        // recycled.
        if (item.getSelecter()) {
            helper.setBackgroundRes(R.id.hlg_tv_item, R.drawable.corner);
            helper.setTextColor(R.id.hlg_tv_item, Color.parseColor("#ffffff"));
        } else {
            helper.setBackgroundRes(R.id.hlg_tv_item, R.drawable.hlg_corner_grey);
            helper.setTextColor(R.id.hlg_tv_item, Color.parseColor("#ff000000"));
        }
    }
}
