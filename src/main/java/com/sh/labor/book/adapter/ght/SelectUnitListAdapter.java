/*
 * Lists unit names from dictionary entries and, once a click listener is set, passes taps on a
 * name to that listener. The listener identifies the tapped unit through the view's tag, which
 * holds the name string and not the entry.
 */
package com.sh.labor.book.adapter.ght;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.ght.DicInfo;

import java.util.List;

public class SelectUnitListAdapter extends BaseQuickAdapter<DicInfo, BaseViewHolder> {

    private View.OnClickListener onClickListener;

    public SelectUnitListAdapter(int layoutResId, List<DicInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DicInfo item) {
        helper.setText(R.id.tv_unit_name, item.getName());
        // Rows bound before setOnClickListener is called get no tag or listener, so the listener
        // has to be set before those rows bind for them to respond.
        if (onClickListener != null) {
            helper.getView(R.id.tv_unit_name).setTag(item.getName());
            helper.getView(R.id.tv_unit_name).setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置点击事件
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
