/*
 * Binds group rows with a name and an image. When the constructor was given a listener, every row
 * layout forwards taps to it and carries the bound model itself as the tag.
 */
package com.sh.labor.book.adapter.pyq;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.pyq.PyqGroupModel;

import java.util.List;

public class PyqListAdapter extends BaseQuickAdapter<PyqGroupModel, BaseViewHolder> {

    private View.OnClickListener mOnClickListener;

    public PyqListAdapter(int layoutResId, List<PyqGroupModel> data) {
        super(layoutResId, data);
    }

    public PyqListAdapter(int layoutResId, List<PyqGroupModel> data, View.OnClickListener onClickListener) {
        super(layoutResId, data);
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PyqGroupModel item) {
        helper.setText(R.id.pyq_list_item_name, item.getGroupName());
        SimpleDraweeView view = (SimpleDraweeView) helper.getView(R.id.pyq_list_item_img);
        view.setImageURI(Uri.parse(item.getGroupImgUrl()));
        if (mOnClickListener != null) {
            // The model, not the position, is tagged, so the listener can use it directly without
            // looking it up in the data list.
            helper.getView(R.id.pyq_list_item_layout).setTag(item);
            helper.getView(R.id.pyq_list_item_layout).setOnClickListener(mOnClickListener);
        }
    }
}
