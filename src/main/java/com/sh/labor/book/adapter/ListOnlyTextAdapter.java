/*
 * Shows MyQuestionModel titles in a list. Each row's rl view carries its item as the tag, and all
 * rows share one click listener, which reads the tapped item back with getTag.
 */
package com.sh.labor.book.adapter;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.my.MyQuestionModel;

import java.util.List;

/***********************************
 * 只有标题的列表
 ***********************************/

public class ListOnlyTextAdapter extends BaseQuickAdapter<MyQuestionModel, BaseViewHolder> {
    private View.OnClickListener onClickListener;

    public ListOnlyTextAdapter(int layoutResId, List<MyQuestionModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQuestionModel item) {
        helper.setText(R.id.tv, item.getTitle());
        View rl = helper.getView(R.id.rl);
        rl.setTag(item);
        rl.setOnClickListener(onClickListener);
    }

    /**
     * Each bind attaches the listener current at that moment, so set this before rows are bound.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
