/*
 * Book rows laid out like the book-list rows, except that a tap opens CommonBookDetailsActivity
 * carrying the whole BookInfo under the "book" extra.
 */
package com.sh.labor.book.adapter.skt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.activity.skt.CommonBookDetailsActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.skt.BookInfo;

import java.util.List;

public class SktNextListAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    public SktNextListAdapter(int layoutResId, List<BookInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        helper.setText(R.id.tv_title, item.getBookName());
        helper.setText(R.id.tv_zz, "作者:" + item.getBookAuthor());
        helper.setText(R.id.tv_content, item.getBookSynopsis());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        simpleDraweeView.setImageURI(Uri.parse(item.getBookCover()));

        // The tag is rewritten each bind so that the click opens the book currently shown in the
        // row.
        helper.getView(R.id.parent_listview_first).setTag(item);
        helper.setOnClickListener(R.id.parent_listview_first, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookInfo bookInfo = (BookInfo) view.getTag();
                Intent mIntent=new Intent(mContext, CommonBookDetailsActivity.class);
                // For Intent.putExtra to accept the object, BookInfo must be Serializable or
                // Parcelable.
                mIntent.putExtra("book", bookInfo);
                mContext.startActivity(mIntent);
            }
        });
    }
}
