/*
 * Shows books with only their name and cover, and has no click handling of its own.
 */
package com.sh.labor.book.adapter.skt;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.skt.BookInfo;

import java.util.List;

public class SktListAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public SktListAdapter(int layoutResId, List<BookInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo itemModel) {
        helper.setText(R.id.skt_list_item_name, itemModel.getBookName());
        SimpleDraweeView img = (SimpleDraweeView) helper.getView(R.id.skt_list_item_img);
        // The cover URL is parsed into a Uri for Fresco on every bind.
        img.setImageURI(Uri.parse(itemModel.getBookCover()));
    }
}
