/*
 * Lists the permission choices for a publish scope, showing each choice's text and a marker image
 * that is visible only for selected entries.
 */
package com.sh.labor.book.adapter.ght;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.FbIsOpenModel;

import java.util.List;

/**
 * 商圈权限列表适配器
 */

public class ZxxxSqTypeAdapter extends BaseQuickAdapter<FbIsOpenModel, BaseViewHolder> {
    public ZxxxSqTypeAdapter(int layoutResId, List<FbIsOpenModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FbIsOpenModel item) {
        helper.setText(R.id.sq_type_item_text, item.getContent());
        // INVISIBLE rather than GONE keeps the marker's space, so the row text stays aligned
        // whether or not the entry is selected.
        helper.getView(R.id.sq_type_item_img).setVisibility(item.isSelect()?View.VISIBLE:View.INVISIBLE);
    }

}
