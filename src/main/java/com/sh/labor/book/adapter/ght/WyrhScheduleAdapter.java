/*
 * Fills a schedule timeline with a title, content and time for each step, and gives one row a
 * light background and a different left icon.
 */
package com.sh.labor.book.adapter.ght;

import android.graphics.Color;
import android.widget.ImageView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.WyrhSchedule;

import java.util.List;

public class WyrhScheduleAdapter extends BaseQuickAdapter<WyrhSchedule.WyrhScheduleItem, BaseViewHolder> {
    /**
     * The item count is captured once in the constructor, so later changes to the list do not
     * update it, and a null list makes the constructor throw.
     */
    int dataSize;
    public WyrhScheduleAdapter(int layoutResId, List<WyrhSchedule.WyrhScheduleItem> data) {
        super(layoutResId, data);
        dataSize=data.size();
    }
    @Override
    protected void convert(BaseViewHolder helper, WyrhSchedule.WyrhScheduleItem item) {
        helper.setText(R.id.schedule_item_title,item.getTitle());
        helper.setText(R.id.schedule_item_content,item.getContent());
        helper.setText(R.id.schedule_item_time,item.getTime());
        // Only the row whose adapter position equals that captured count is restyled; with three
        // items, that is position 3.
        if(helper.getAdapterPosition()==dataSize){
            //最后一项与其他不同
            helper.getView(R.id.schedule_item_layout).setBackgroundColor(Color.parseColor("#f9f9f9"));
            ((ImageView)helper.getView(R.id.schedule_left_img)).setImageResource(R.mipmap.shouli_pre);
        }
    }
}
