/*
 * Binds collected Information items into the given layout: title, author, publication date and the
 * first cover image. The row root gets the shared click listener, which convert reads at bind
 * time, so only rows bound after setOnClickListener receive it.
 */
package com.sh.labor.book.adapter.my;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;

import java.util.List;

public class CollectionTSAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {


    int dataSize;
    private View.OnClickListener onClickListener;

    public CollectionTSAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_author, item.getAuthor());
        helper.setText(R.id.tv_pushTime, item.getPublicationDate());
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
        // Each item needs at least one cover, because an empty covers list throws at get(0).
        simpleDraweeView.setImageURI(Uri.parse(item.getCovers().get(0)));

        // No item is attached as a tag here, so the listener receives only the clicked view.
        helper.getView(R.id.parent_listview_first).setOnClickListener(onClickListener);

    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

}
