/*
 * Binds column entries to category tiles, each showing the column name and an icon looked up by
 * name, with one shared click listener for every tile.
 */
package com.sh.labor.book.adapter.category;

import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.common.ColumnInfo;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<ColumnInfo, BaseViewHolder> {
    private View.OnClickListener onClickListener;
    public CategoryAdapter(int layoutResId, List<ColumnInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColumnInfo item) {
        helper.setText(R.id.tv_categroy_name, item.getColumnName());
        View view = helper.getView(R.id.ll_root);
        // The tag carries the entry so the shared listener can tell which tile was tapped.
        view.setTag(item);
        view.setOnClickListener(onClickListener);
        // The icon is resolved from the entry's resource name in the app's mipmap resources;
        // Resources.getIdentifier returns 0 when no such name exists.
        helper.setImageResource(R.id.iv_category, mContext.getResources().getIdentifier(item.getResourName(),"mipmap", mContext.getPackageName()));


    }

    /**
     * The field is read in each bind, so rows already bound keep whatever listener was set before
     * this call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }




}
