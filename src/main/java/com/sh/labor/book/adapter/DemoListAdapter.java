/*
 * Renders DemoModel items through a multi-type adapter in which only view type 1 is registered,
 * using demo_list_template.
 */
package com.sh.labor.book.adapter;

import android.widget.ImageView;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseMultiItemQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.DemoModel;

import java.util.List;

public class DemoListAdapter extends BaseMultiItemQuickAdapter<DemoModel, BaseViewHolder> {

    public DemoListAdapter(List<DemoModel> data) {
        super(data);
        // Items of any other type have no layout registered here and get no binding in convert.
        addItemType(1, R.layout.demo_list_template);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DemoModel demoModel) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.list_item_title, demoModel.getTitle());
                baseViewHolder.setText(R.id.list_item_titme, demoModel.getContent());
                baseViewHolder.setText(R.id.list_item_eye, demoModel.getCount());
                ((ImageView)baseViewHolder.getView(R.id.list_item_img)).setImageResource(R.mipmap.loading);
                break;
        }
    }
}
