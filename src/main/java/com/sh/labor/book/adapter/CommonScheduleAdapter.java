/*
 * Lists workflow steps as status, title and end time. One row gets a grey background and a
 * different left icon.
 */
package com.sh.labor.book.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.WorkFlowList;

import java.util.List;

public class CommonScheduleAdapter extends BaseQuickAdapter<WorkFlowList, BaseViewHolder> {

    int dataSize;

    public CommonScheduleAdapter(int layoutResId, List<WorkFlowList> data) {
        super(layoutResId, data);
        // Captured once, so adding or removing items later does not change it.
        dataSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFlowList item) {
        helper.setText(R.id.schedule_item_title, item.getStatus());
        helper.setText(R.id.schedule_item_content, item.getTitle());
        helper.setText(R.id.schedule_item_time, item.getEnd_time());
        // The highlight applies only to a row whose adapter position equals the size taken at
        // construction. With three items, that is position 3.
        if (helper.getAdapterPosition() == dataSize) {
            helper.getView(R.id.schedule_item_layout).setBackgroundColor(Color.parseColor("#f9f9f9"));
            ((ImageView)helper.getView(R.id.schedule_left_img)).setImageResource(R.mipmap.shouli_pre);
        }
    }
}
