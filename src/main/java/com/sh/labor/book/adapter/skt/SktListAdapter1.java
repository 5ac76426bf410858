/*
 * Shows Information rows with title, publication date, comment count and first cover image, and
 * has no click handling.
 */
package com.sh.labor.book.adapter.skt;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.labor.book.R;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.Information;

import java.util.List;

public class SktListAdapter1 extends BaseQuickAdapter<Information, BaseViewHolder> {

    public SktListAdapter1(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Information item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_pushTime, item.getPublicationDate());
        // Appending "" turns the count into text, for example 3 becomes "3", so setText does not
        // receive a bare number.
        helper.setText(R.id.tv_read_count,item.getCommNum()+"");
        // With null or empty covers the image is cleared, so a recycled row does not keep the
        // previous item's cover.
        if(item.getCovers()!=null&&item.getCovers().size()>0){
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.fre_img);
            // Only the first cover is shown; any others are ignored.
            simpleDraweeView.setImageURI(Uri.parse(item.getCovers().get(0)));
        } else {
            ((SimpleDraweeView) helper.getView(R.id.fre_img)).setImageURI((Uri) null);
        }

    }
}
