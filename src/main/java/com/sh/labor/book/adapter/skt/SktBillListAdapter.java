/*
 * Book-list rows showing the name, the author with a "作者:" prefix, the synopsis and the cover. A
 * tap reads the BookInfo back from the row's tag and calls CommonUtils.gotoMagDetail with the book
 * id as a string.
 */
package com.sh.labor.book.adapter.skt;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.skt.BookInfo;
import com.sh.labor.book.utils.CommonUtils;

import java.util.List;

/**
 * 书单
 */
public class SktBillListAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public SktBillListAdapter(int layoutResId, List<BookInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_title, item.getBookName());
        // An author "X" is shown as "作者:X".
        helper.setText(R.id.tv_zz, "作者:" + item.getBookAuthor());
        helper.setText(R.id.tv_content, item.getBookSynopsis());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getBookCover()));

        // The tag is refreshed on each bind, so a recycled row's click opens the book bound now.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookInfo bookInfo = (BookInfo) view.getTag();
                // Concatenating with "" yields the id's string form, whatever its type.
                CommonUtils.gotoMagDetail(mContext, bookInfo.getBookId() + "");
            }
        });
    }
}
