/*
 * Binds option rows with a title, a description, and a selection mark that is visible only on the
 * selected item.
 */
package com.sh.labor.book.adapter.pyq;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.FbIsOpenModel;

import java.util.List;

public class PyqFbIsOpenAdapter extends BaseQuickAdapter<FbIsOpenModel,BaseViewHolder> {
    public PyqFbIsOpenAdapter(int layoutResId, List<FbIsOpenModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FbIsOpenModel item) {
        helper.setText(R.id.is_open_title,item.getTitle());
        helper.setText(R.id.is_open_content,item.getContent());
        // INVISIBLE, unlike GONE, keeps the mark's space, so the text in selected and unselected
        // rows stays aligned.
        helper.getView(R.id.is_open_img).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
