/*
 * Shows a list of image URLs, one per cell. Taps can be forwarded to a listener set through
 * setImgClickListener, and each image is tagged with its adapter position so the listener can tell
 * which cell was tapped.
 */
package com.sh.labor.book.adapter.pyq;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;

import java.util.List;

public class ListImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private View.OnClickListener imgClickListener;

    public ListImgAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.pyq_fb_img_item_iv);

        mSimpleDraweeView.setImageURI(item);

        // Without a listener nothing is attached; a listener set later reaches only the cells
        // bound after that.
        if (imgClickListener != null) {
            // 设置点击事件
            helper.getView(R.id.pyq_fb_img_item_iv).setTag(helper.getAdapterPosition());
            helper.getView(R.id.pyq_fb_img_item_iv).setOnClickListener(imgClickListener);
        }
    }

    public void setImgClickListener(View.OnClickListener imgClickListener) {
        this.imgClickListener = imgClickListener;
    }
}
