/*
 * Shows each card coupon's price, left rule, validity time, name and range as text in the supplied
 * row layout.
 */
package com.sh.labor.book.adapter.my;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MyCard;

import java.util.List;

/**
 * 卡劵
 */

public class MyCardCouponsAdapter extends BaseQuickAdapter<MyCard.MyCardItem, BaseViewHolder> {


    int dataSize;

    public MyCardCouponsAdapter(int layoutResId, List<MyCard.MyCardItem> data) {
        super(layoutResId, data);

        // Captures the size at construction only; a null list throws here.
        dataSize = data.size();



    }

    @Override
    protected void convert(BaseViewHolder helper, MyCard.MyCardItem item) {



        helper.setText(R.id.tv_price,item.getPrice());
        helper.setText(R.id.tv_leftRule,item.getLeftRule());
        helper.setText(R.id.tv_time,item.getTime());
        helper.setText(R.id.tv_juan_name,item.getName());
        helper.setText(R.id.tv_juan_rang,item.getRange());



    }


}
