package com.sh.labor.book.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.gj.WxyjItemModel;

import java.util.List;

public class WxyjAdapter extends BaseQuickAdapter<WxyjItemModel, BaseViewHolder> {
    /**
     * The size is captured once in the constructor, so later changes to the list do not move the
     * highlighted row.
     */
    int dataSize;

    /**
     * data must not be null, because its size is read here.
     */
    public WxyjAdapter(int layoutResId, List<WxyjItemModel> data) {
        super(layoutResId, data);
        dataSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, WxyjItemModel item) {
        helper.setText(R.id.wxyj_title, item.getTitle());
        helper.setText(R.id.wxyj_person, item.getPersonScale());
        helper.setText(R.id.wxyj_company, item.getCompanyScale());

        // The last row is highlighted
        if (dataSize - 1 == helper.getAdapterPosition()) {
            setColor((TextView) helper.getView(R.id.wxyj_title));
            setColor((TextView) helper.getView(R.id.wxyj_person));
            setColor((TextView) helper.getView(R.id.wxyj_company));
        }
    }

    private void setColor(TextView tv) {
        tv.setTextColor(Color.parseColor("#f43329"));
    }
}
