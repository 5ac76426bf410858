package com.sh.labor.book.adapter;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of up to nine pictures of a post or comment: each row's layout is one SimpleDraweeView
 * that shows the picture at its URL.
 */
public class NineImgsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NineImgsAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((SimpleDraweeView) helper.itemView).setImageURI(Uri.parse(item));
    }
}
