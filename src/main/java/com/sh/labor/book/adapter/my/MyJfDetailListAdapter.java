/*
 * Lists points-detail entries, writing each entry's title, date and count into the matching text
 * views of the supplied layout.
 */
package com.sh.labor.book.adapter.my;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MyJfDetailModel;

import java.util.List;

/**
 * 积分
 */

public class MyJfDetailListAdapter extends BaseQuickAdapter<MyJfDetailModel, BaseViewHolder> {




    public MyJfDetailListAdapter(int layoutResId, List<MyJfDetailModel> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, MyJfDetailModel item) {

        helper.setText(R.id.my_jf_detail_item_title,item.getTitle());
        helper.setText(R.id.my_jf_detail_item_date,item.getDate());
        // The count goes straight to setText with no formatting.
        helper.setText(R.id.my_jf_detail_item_count,item.getCount());


    }


}
